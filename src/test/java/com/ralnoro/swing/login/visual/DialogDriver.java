package com.ralnoro.swing.login.visual;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * Finds and works the windows a test opens, from a thread other than the event thread, with
 * bounded waits.
 */
final class DialogDriver {

    private DialogDriver() {
    }

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && c.isShowing() && p.test(type.cast(c)))
                return type.cast(c);
            if (c instanceof Container) {
                T t = find((Container) c, type, p);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    static Window awaitWindow(Predicate<Window> p) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && p.test(w))
                    return w;
            Thread.sleep(50);
        }
        throw new AssertionError("window did not show");
    }

    /** The logon dialog, once it shows the given field type (e.g. JPasswordField on the logon panel). */
    static JDialog awaitLogon() throws InterruptedException {
        return (JDialog) awaitWindow(w -> w instanceof JDialog && find((Container) w, JPasswordField.class, f -> true) != null
            && find((Container) w, JOptionPane.class, o -> true) == null);
    }

    /** Waits for a message box, returns its message and closes it. */
    static String takeMessage() throws Exception {
        JDialog d = (JDialog) awaitWindow(w -> w instanceof JDialog && find((Container) w, JOptionPane.class, o -> true) != null);
        String msg = String.valueOf(find(d, JOptionPane.class, o -> true).getMessage());
        SwingUtilities.invokeAndWait(d::dispose);
        return msg;
    }

    /** Clicks the button with the text later on the event thread (it may open a modal box). */
    static void click(Container root, String text) throws Exception {
        AbstractButton b = button(root, text);
        SwingUtilities.invokeLater(b::doClick);
    }

    static AbstractButton button(Container root, String text) throws Exception {
        AbstractButton[] b = new AbstractButton[1];
        SwingUtilities.invokeAndWait(() -> b[0] = find(root, AbstractButton.class, x -> text.equals(x.getText())));
        if (b[0] == null)
            throw new AssertionError("no button " + text);
        return b[0];
    }

    /** Waits until a button with the text shows in the window (the dialog switched panels). */
    static void awaitButton(Container root, String text) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (find(root, AbstractButton.class, b -> text.equals(b.getText())) == null) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no button " + text);
            Thread.sleep(50);
        }
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
