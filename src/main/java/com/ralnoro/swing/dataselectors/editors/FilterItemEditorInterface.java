package com.ralnoro.swing.dataselectors.editors;

/**
 * The editor that creates or edits a filter item.
 */
public interface FilterItemEditorInterface extends EditorInterface {
}
