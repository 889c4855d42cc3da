package com.ralnoro.actionprovider;

/**
 * An area of a viewer that shows actions (toolbar, data cells, ...).
 */
public class Area {
    private final String name;

    public Area(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
