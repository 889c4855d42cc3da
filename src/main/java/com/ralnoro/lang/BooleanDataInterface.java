package com.ralnoro.lang;

/**
 * An object that carries a boolean value, such as the checked state of a menu item.
 */
public interface BooleanDataInterface {

    boolean getBooleanData();
}
