package com.ralnoro.swing.dataselectors.editors;

/**
 * The editor that creates or edits an OLAP qualifier.
 */
public interface QualifiersEditorInterface extends EditorInterface {
}
