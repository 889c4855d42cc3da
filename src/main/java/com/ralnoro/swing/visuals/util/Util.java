package com.ralnoro.swing.visuals.util;

/**
 * Swing helpers. A label text from a bundle may mark its mnemonic with an underscore before the
 * letter ("_User ID"); a doubled underscore stands for a plain one.
 */
public final class Util {

    private static final char MNEMONIC_MARKER = '_';

    private Util() {
    }

    /**
     * @return the label text without the mnemonic marker
     */
    public static String getLabelWithoutMnemonic(String label) {
        if (label == null)
            return null;
        StringBuilder sb = new StringBuilder(label.length());
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            if (c == MNEMONIC_MARKER && i + 1 < label.length())
                c = label.charAt(++i);
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * @return the index, in the text without the marker, of the mnemonic letter, or -1
     */
    public static int getDisplayedMnemonicIndex(String label) {
        if (label == null)
            return -1;
        int removed = 0;
        for (int i = 0; i < label.length() - 1; i++) {
            if (label.charAt(i) == MNEMONIC_MARKER) {
                if (label.charAt(i + 1) != MNEMONIC_MARKER)
                    return i - removed;
                removed++;
                i++;
            }
        }
        return -1;
    }

    /**
     * @return the key code of the mnemonic letter (upper case), or 0 where there is none
     */
    public static int getDisplayedMnemonic(String label) {
        int index = getDisplayedMnemonicIndex(label);
        return (index < 0) ? 0 : Character.toUpperCase(getLabelWithoutMnemonic(label).charAt(index));
    }

    /**
     * @return the frame that holds the component, or null
     */
    public static java.awt.Frame getParentAWTFrame(java.awt.Component component) {
        java.awt.Window window = (component == null) ? null : javax.swing.SwingUtilities.getWindowAncestor(component);
        while (window != null && !(window instanceof java.awt.Frame)) {
            window = window.getOwner();
        }
        if (window == null && component instanceof java.awt.Frame) {
            return (java.awt.Frame) component;
        }
        return (java.awt.Frame) window;
    }

    /**
     * Same as getParentAWTFrame.
     */
    public static java.awt.Frame getParentFrame(java.awt.Component component) {
        return getParentAWTFrame(component);
    }

    /**
     * Centres the window over the window that holds the component (over the screen without one).
     */
    public static void centerOverWindow(java.awt.Window window, java.awt.Component component) {
        java.awt.Window over = (component == null) ? null
                : (component instanceof java.awt.Window) ? (java.awt.Window) component
                : javax.swing.SwingUtilities.getWindowAncestor(component);
        window.setLocationRelativeTo(over);
    }

    /**
     * Applies the cursor command to the container.
     */
    public static void apply(java.awt.Container container, ChangeCursorCommand command) {
        command.apply(container);
    }

    /** The key code of a KeyEvent constant name such as "VK_N"; VK_UNDEFINED for an unknown name. */
    public static int getKeyMapping(String keyName) {
        try {
            return java.awt.event.KeyEvent.class.getField(keyName).getInt(null);
        } catch (Exception e) {
            return java.awt.event.KeyEvent.VK_UNDEFINED;
        }
    }
}
