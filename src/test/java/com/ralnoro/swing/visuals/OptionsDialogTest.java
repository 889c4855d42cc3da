/*
 * Tests OptionsDialog with a recording panel: which buttons a bit mask creates and where they go,
 * and how validity enables them. It also checks how apply, cancel and close reach the panel, panel
 * replacement, help URLs and a modal round trip. Buttons carry their bit as the "ID" client
 * property, so buttonIds reads the button set back from the component tree. The help test runs in
 * a child JVM with a recording opener script, as in HelpTest.
 */
package com.ralnoro.swing.visuals;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.ralnoro.swing.util.SubJvm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptionsDialogTest {

    /** A data panel that records the calls the dialog makes on it. */
    static class Panel extends JPanel implements PanelInterface {
        /**
         * Names of the panel calls, in the order the dialog makes them.
         */
        final List<String> calls = new ArrayList<>();
        boolean valid = true;

        void setValid(boolean v) {
            boolean old = valid;
            valid = v;
            // The dialog listens for this "contentsValid" change to enable or disable buttons.
            firePropertyChange("contentsValid", old, v);
        }

        public JComponent getPanel() { return this; }
        public void onApply() { calls.add("apply"); }
        public void onCancel() { calls.add("cancel"); }
        public void onClose() { calls.add("close"); }
        public boolean isContentsValid() { return valid; }
        public String getDialogTitle() { return "Edit item"; }
        public String getHelpID() { return null; }
    }

    /**
     * Owner frame for each test, disposed after it.
     */
    private final Frame owner = new Frame();

    @AfterEach
    void disposeOwner() {
        owner.dispose();
    }

    /**
     * Walks the tree depth first in component order, collecting each button's ID without
     * descending into buttons.
     */
    private static List<Object> buttonIds(Container c, List<Object> ids) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton) {
                ids.add(((AbstractButton) child).getClientProperty("ID"));
            } else if (child instanceof Container) {
                buttonIds((Container) child, ids);
            }
        }
        return ids;
    }

    @Test
    void buttonBitsChooseTheButtons() {
        // Bits 1, 2, 4 and 8 give four buttons in bit order.
        OptionsDialog dialog = new OptionsDialog(owner, new Panel(), false, 1 | 2 | 4 | 8, 4);
        assertEquals("Edit item", dialog.getTitle());
        assertEquals(List.of(1, 2, 4, 8), buttonIds(dialog.getContentPane(), new ArrayList<>()));
        // setButtons replaces the whole set.
        dialog.setButtons(16 | 32 | 64);
        assertEquals(List.of(16, 32, 64), buttonIds(dialog.getContentPane(), new ArrayList<>()));
        dialog.setButtonLocation(2);
        assertEquals(List.of(16, 32, 64), buttonIds(dialog.getContentPane(), new ArrayList<>()));
        dialog.pack();
        AbstractButton yes = dialog.getButton(16), close = dialog.getButton(64);
        // At location 2 the buttons form a column: same x and width, each one below the last.
        assertEquals(yes.getX(), close.getX());
        assertEquals(yes.getWidth(), close.getWidth());
        assertTrue(close.getY() > yes.getY() + yes.getHeight());
        // With bit 0x1000 set no button is added, even though bit 1 is present.
        dialog.setButtons(0x1000 | 1);
        assertEquals(List.of(), buttonIds(dialog.getContentPane(), new ArrayList<>()));
        // An invalid location is refused with a message naming it, and the old location stays.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> dialog.setButtonLocation(7));
        assertTrue(e.getMessage().contains("7"), e.getMessage());
        assertEquals(2, dialog.getButtonLocation());
        dialog.dispose();
    }

    @Test
    void okAppliesAndClosesOnlyWhileContentsAreValid() {
        Panel panel = new Panel();
        OptionsDialog dialog = new OptionsDialog(owner, panel, false, 1 | 2 | 16, 5);
        dialog.pack();
        dialog.setVisible(true);

        // Invalid contents disable buttons 1 and 16; clicking the disabled button 1 makes no panel
        // call and leaves the dialog open.
        panel.setValid(false);
        assertFalse(dialog.getButton(1).isEnabled());
        assertFalse(dialog.getButton(16).isEnabled());
        dialog.getButton(1).doClick(0);
        assertTrue(panel.calls.isEmpty());
        assertTrue(dialog.isVisible());

        panel.setValid(true);
        assertTrue(dialog.getButton(1).isEnabled());
        // Button 16 applies before it closes and does not count as a cancel.
        dialog.getButton(16).doClick(0);
        assertEquals(List.of("apply", "close"), panel.calls);
        assertFalse(dialog.isVisible());
        assertFalse(dialog.wasCancelled());
        dialog.dispose();
    }

    @Test
    void aReplacedPanelLeavesTheDialog() {
        Panel a = new Panel(), b = new Panel();
        OptionsDialog dialog = new OptionsDialog(owner, a, false, 1 | 2, 4);
        // The old panel is removed from the dialog and the new one goes into the main panel.
        dialog.setPanel(b);
        assertNull(a.getParent());
        assertSame(dialog.getMainPanel(), b.getParent());
        dialog.dispose();
    }

    @Test
    void cancelNoEscapeAndWindowCloseCancel() {
        Panel panel = new Panel();
        // The contents start invalid, yet both cancelling buttons still work below.
        panel.valid = false;
        OptionsDialog dialog = new OptionsDialog(owner, panel, false, 2 | 32, 4);
        dialog.pack();

        dialog.setVisible(true);
        dialog.getButton(2).doClick(0);
        assertTrue(dialog.wasCancelled());
        assertFalse(dialog.isVisible());
        // Cancel calls onCancel before onClose.
        assertEquals(List.of("cancel", "close"), panel.calls);

        dialog.setVisible(true);
        // Showing the dialog again clears the cancelled flag.
        assertFalse(dialog.wasCancelled());
        dialog.getButton(32).doClick(0);
        assertTrue(dialog.wasCancelled());

        dialog.setVisible(true);
        JRootPane root = dialog.getRootPane();
        // Escape is bound on the root pane and cancels and hides the dialog; the action accepts a
        // null event.
        root.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(null);
        assertTrue(dialog.wasCancelled());
        assertFalse(dialog.isVisible());

        dialog.setVisible(true);
        panel.calls.clear();
        // Closing the window counts as a cancel and makes the same panel calls.
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        assertTrue(dialog.wasCancelled());
        assertFalse(dialog.isVisible());
        assertEquals(List.of("cancel", "close"), panel.calls);
        dialog.dispose();
    }

    /** Presses Help on a dialog that names its docset and holds a panel with a help ID (no browser: see HelpTest). */
    public static class HelpMain {
        public static void main(String[] args) {
            // Where the desktop can browse, the URL would not reach the opener script, so the
            // child reports "desktop" and the test is skipped.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                System.out.print("desktop");
                System.exit(0);
            }
            // The dialog names docset "dlgdoc" and the panel gives only a help ID, so the URL
            // takes its docset from the dialog and its target from the ID.
            OptionsDialog dialog = new OptionsDialog(new Frame(), "Title", false, 1 | 2 | 8, 4, "dlgdoc");
            dialog.setPanel(new Panel() {
                public String getHelpID() { return "calc"; }
            });
            dialog.getButton(8).doClick(0);
            // Exits explicitly, since the Frame created here keeps AWT threads running.
            System.exit(0);
        }
    }

    @Test
    void helpOfAPanelWithoutItsOwnDocsetUsesTheDialogs(@TempDir Path dir) throws Exception {
        Path out = dir.resolve("opened.txt"), opener = dir.resolve("kde-open");
        Files.writeString(opener, "#!/bin/sh\necho \"$*\" >> \"" + out + "\"\nsleep 1\n");
        opener.toFile().setExecutable(true);
        assumeFalse(SubJvm.run(HelpMain.class, Map.of("PATH", dir + ":" + System.getenv("PATH")),
                "-Duser.language=en", "-Duser.country=US").contains("desktop"));
        List<String> lines = List.of();
        for (long end = System.currentTimeMillis() + 5000; lines.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            lines = Files.exists(out) ? Files.readAllLines(out) : List.of();
        }
        assertEquals(List.of("https://documentation.ralnoro.com?docsetId=dlgdoc&docsetVersion=version&docsetTarget=calc&locale=en_US&requestor=inapp"),
                lines);
    }

    @Test
    void modalDialogReturnsToTheCallerAfterOk() throws Exception {
        Panel panel = new Panel();
        boolean[] result = new boolean[2];
        // Runs on the event thread; the modal setVisible blocks there while still dispatching
        // events, so the timers fire.
        SwingUtilities.invokeAndWait(() -> {
            OptionsDialog dialog = new OptionsDialog(owner, panel, true);
            // Clicks button 1 once the dialog is showing, stopping itself first so it clicks only
            // once.
            Timer timer = new Timer(100, e -> {
                if (dialog.isShowing()) {
                    ((Timer) e.getSource()).stop();
                    dialog.getButton(1).doClick(0);
                }
            });
            // Hides the dialog after five seconds so a missed click cannot hang the test.
            Timer stop = new Timer(5000, e -> dialog.setVisible(false));
            stop.setRepeats(false);
            timer.start();
            stop.start();
            dialog.pack();
            dialog.setVisible(true);
            timer.stop();
            stop.stop();
            // Results leave the lambda through the array and are checked after invokeAndWait
            // returns.
            result[0] = dialog.wasCancelled();
            result[1] = panel.calls.contains("apply");
            dialog.dispose();
        });
        assertFalse(result[0]);
        assertTrue(result[1]);
    }
}
