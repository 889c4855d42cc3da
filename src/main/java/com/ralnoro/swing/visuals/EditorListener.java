package com.ralnoro.swing.visuals;

import com.ralnoro.codepolicy.SASScope;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;

/**
 * Hears the editing events of an EditorInterface.
 */
@SASScope("ALL")
public interface EditorListener extends EventListener {
    public void editingStarted(ChangeEvent e);

    public void editingStopped(ChangeEvent e);

    /** The text being edited changed; the value may not be valid yet. */
    public void valueModified(ChangeEvent e);

    /** The value changed to a valid one. */
    public void valueChanged(ChangeEvent e);
}
