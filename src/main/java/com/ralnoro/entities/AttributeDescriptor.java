/*
 * Holds an attribute's name and whether callers may change it, both fixed at construction;
 * visibility starts true and is the only state that can change afterwards.
 */
package com.ralnoro.entities;

/**
 * Plain attribute descriptor.
 */
public class AttributeDescriptor implements AttributeDescriptorInterface {
    private final String name;
    private final boolean modifiable;
    private boolean visible = true;

    public AttributeDescriptor(String name, boolean modifiable) {
        this.name = name;
        this.modifiable = modifiable;
    }

    public String getName() { return name; }
    /**
     * Always null, so no descriptor of this class carries a default value.
     */
    public Object getDefault() { return null; }
    public boolean isModifiable() { return modifiable; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
