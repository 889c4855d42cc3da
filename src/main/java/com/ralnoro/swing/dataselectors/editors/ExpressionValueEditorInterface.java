package com.ralnoro.swing.dataselectors.editors;

/**
 * The editor that creates or edits a value typed as an expression.
 */
public interface ExpressionValueEditorInterface extends EditorInterface {
}
