package com.ralnoro.swing.visuals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
 * Test helpers: run code on the event thread, read private fields, and answer the modal dialogs
 * the code opens (their texts are kept).
 */
public final class SwingTestSupport {

    private SwingTestSupport() {
    }

    public interface Action {
        void run() throws Exception;
    }

    public static void onEdt(Action action) throws Exception {
        Exception[] failure = new Exception[1];
        Error[] error = new Error[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                failure[0] = e;
            } catch (Error e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** A field of the object (private ones too), found in its class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** All text shown by the component and its children. */
    public static String texts(Component c) {
        StringBuilder b = new StringBuilder();
        if (c instanceof JOptionPane && ((JOptionPane) c).getMessage() instanceof String) {
            b.append(((JOptionPane) c).getMessage()).append('\n');
        }
        if (c instanceof JTextComponent) {
            b.append(((JTextComponent) c).getText()).append('\n');
        } else if (c instanceof javax.swing.JLabel) {
            b.append(((javax.swing.JLabel) c).getText()).append('\n');
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                b.append(texts(child));
            }
        }
        return b.toString();
    }

    /**
     * Answers every modal dialog while open: a message or confirm dialog with the given option, any
     * other dialog through the handler, told whether it is the dialog's first time. The texts of the
     * dialogs are kept.
     */
    public static final class DialogAnswerer implements AutoCloseable {
        public final List<String> texts = new ArrayList<>();
        private final java.util.Set<Window> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        private final Timer timer;

        public DialogAnswerer(int option, java.util.function.BiConsumer<JDialog, Boolean> otherDialogs) {
            timer = new Timer(40, e -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JDialog dialog = (JDialog) w;
                        boolean first = seen.add(w);
                        JOptionPane pane = find(dialog.getContentPane());
                        if (first) {
                            texts.add(texts(dialog.getContentPane()));
                        }
                        if (pane != null && first) {
                            pane.setValue(option);
                            dialog.setVisible(false);
                        } else if (pane == null && otherDialogs != null) {
                            // handled after this tick, so that dialogs it opens are answered too
                            SwingUtilities.invokeLater(() -> otherDialogs.accept(dialog, first));
                        }
                    }
                }
            });
            timer.start();
        }

        private static JOptionPane find(Component c) {
            if (c instanceof JOptionPane) {
                return (JOptionPane) c;
            }
            if (c instanceof Container) {
                for (Component child : ((Container) c).getComponents()) {
                    JOptionPane p = find(child);
                    if (p != null) {
                        return p;
                    }
                }
            }
            return null;
        }

        public void close() {
            timer.stop();
        }
    }
}
