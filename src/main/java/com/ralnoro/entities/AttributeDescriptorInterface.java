package com.ralnoro.entities;

/**
 * Describes one attribute of an object: its name, its default value, whether a caller may change it, and
 * whether it is shown.
 */
public interface AttributeDescriptorInterface {
    String getName();

    Object getDefault();

    boolean isModifiable();

    boolean isVisible();

    void setVisible(boolean visible);
}
