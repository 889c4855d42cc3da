package com.ralnoro.swing.dataselectors.editors;

import java.awt.Frame;

/**
 * A modal editor of a filter builder side dialog: shown over a frame, then asked whether it was
 * closed with OK.
 */
public interface EditorInterface {

    void showEditor(Frame owner);

    boolean isEditOK();
}
