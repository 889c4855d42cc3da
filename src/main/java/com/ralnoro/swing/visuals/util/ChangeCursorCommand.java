package com.ralnoro.swing.visuals.util;

import java.awt.Container;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets a cursor on containers and puts their earlier cursors back on undoAll().
 */
public class ChangeCursorCommand {

    private final Cursor cursor;
    private final List containers = new ArrayList();
    private final List oldCursors = new ArrayList();

    public ChangeCursorCommand(Cursor cursor) {
        this.cursor = cursor;
    }

    public void apply(Container container) {
        if (container != null) {
            containers.add(container);
            oldCursors.add(container.isCursorSet() ? container.getCursor() : null);
            container.setCursor(cursor);
        }
    }

    /**
     * Puts back the cursors, the last changed container first.
     */
    public void undoAll() {
        for (int i = containers.size() - 1; i >= 0; i--) {
            ((Container) containers.get(i)).setCursor((Cursor) oldCursors.get(i));
        }
        containers.clear();
        oldCursors.clear();
    }
}
