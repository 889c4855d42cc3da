package com.ralnoro.swing.dataselectors.editors;

/**
 * The editor that creates or edits a prompt value.
 */
public interface PromptValueEditorInterface extends EditorInterface {
}
