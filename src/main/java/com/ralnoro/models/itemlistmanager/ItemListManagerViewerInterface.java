package com.ralnoro.models.itemlistmanager;

/**
 * Constants of the item list manager viewers.
 */
public interface ItemListManagerViewerInterface {
    /** Passed to addButton in place of a button: a divider between buttons. */
    public static final String BUTTON_DIVIDER = "BUTTON_DIVIDER";
}
