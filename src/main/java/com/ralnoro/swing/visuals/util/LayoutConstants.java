package com.ralnoro.swing.visuals.util;

/**
 * Constants shared by the layouts of the dialogs and panels. No constant is read by name yet.
 */
public interface LayoutConstants {
}
