package com.ralnoro.swing.visuals;

import com.ralnoro.codepolicy.SASScope;

import java.awt.Component;

/**
 * A component that edits one value and tells its listeners when editing starts and stops and
 * when the value is modified or changed.
 */
@SASScope("ALL")
public interface EditorInterface {
    public Component getEditorComponent();

    public Object getValue();

    public void setValue(Object value);

    public void addEditorListener(EditorListener listener);

    public void removeEditorListener(EditorListener listener);

    public EditorListener[] getEditorListeners();

    public boolean isEditing();
}
