/*
 * Checks the help URLs that EnableHelpUtil opens and the components it accepts. The first test
 * runs Main in a headless child JVM with a French-Canadian locale and a PATH that starts with a
 * temporary folder holding a script under the opener command's name. The script appends its
 * arguments to a file, which the test polls and compares with the three expected URLs in call
 * order. The second test checks that unsuitable components or a missing docset are refused or bind
 * nothing.
 */
package com.ralnoro.swing.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpTest {

    /**
     * Asks for help by a button click and by F1 (on a Swing and on an AWT component), in a JVM without a desktop browser, so the URL
     * goes to the platform's opener command (a script of the test that records it).
     */
    public static class Main {
        public static void main(String[] args) {
            JButton button = new JButton("Help");
            // The three strings become docsetId, docsetTarget and docsetVersion in the first
            // expected URL.
            EnableHelpUtil.enableHelpOnClick(button, "viewerdoc", "filters", "9.4");
            button.doClick(0);
            JPanel panel = new JPanel();
            // With no target and no version the URL omits docsetTarget and carries "version" as
            // the version.
            EnableHelpUtil.enableHelpKey(panel, "admindoc", null, null);
            panel.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0))
                    .actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, null));
            // A plain AWT component has no action map, so help is expected through its first key
            // listener, which reacts to the F1 release.
            Component plain = new Component() { };
            EnableHelpUtil.enableHelpKey(plain, "plaindoc", "keys", null);
            plain.getKeyListeners()[0].keyReleased(
                    new KeyEvent(plain, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
        }
    }

    @Test
    void helpUrlGoesToThePlatformOpener(@TempDir Path dir) throws Exception {
        Path out = dir.resolve("opened.txt");
        Path opener = dir.resolve("kde-open");
        // The script appends one line per call, so three help requests give three lines.
        Files.writeString(opener, "#!/bin/sh\necho \"$*\" >> \"" + out + "\"\nsleep 1\n");
        opener.toFile().setExecutable(true);
        // SubJvm returns when the child exits, but the opener runs as its own process, so its
        // lines may be written after that.
        SubJvm.run(Main.class, Map.of("PATH", dir + ":" + System.getenv("PATH")),
                "-Djava.awt.headless=true", "-Duser.language=fr", "-Duser.country=CA");
        List<String> lines = List.of();
        // Polls every 20 ms for up to five seconds until three lines are there.
        for (long end = System.currentTimeMillis() + 5000; lines.size() < 3 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            lines = Files.exists(out) ? Files.readAllLines(out) : List.of();
        }
        assertEquals(List.of(
                "https://documentation.ralnoro.com?docsetId=viewerdoc&docsetVersion=9.4&docsetTarget=filters&locale=fr_CA&requestor=inapp",
                "https://documentation.ralnoro.com?docsetId=admindoc&docsetVersion=version&locale=fr_CA&requestor=inapp",
                "https://documentation.ralnoro.com?docsetId=plaindoc&docsetVersion=version&docsetTarget=keys&locale=fr_CA&requestor=inapp"),
                lines);
    }

    @Test
    void helpNeedsAComponentOfTheRightKind() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> EnableHelpUtil.enableHelpKey(null, "doc", null, null));
        // A null component is refused with a message naming the method.
        assertTrue(e.getMessage().contains("enableHelpKey"), e.getMessage());
        e = assertThrows(IllegalArgumentException.class,
                () -> EnableHelpUtil.enableHelpOnClick(new Label(), "doc", null, null));
        assertTrue(e.getMessage().contains("JButton") && e.getMessage().contains("JMenuItem"), e.getMessage());

        JMenuItem item = new JMenuItem();
        EnableHelpUtil.enableHelpOnClick(item, "doc", null, null);
        assertEquals(1, item.getActionListeners().length);
        JPanel panel = new JPanel();
        // With no docset, nothing is bound to F1.
        EnableHelpUtil.enableHelpKey(panel, null, null, null);
        assertNull(panel.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0)));
    }
}
