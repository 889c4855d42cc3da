/*
 * Tests CommandManager in two roles. First, it merges the commands from registered context
 * producers into one array, putting a separator command between the groups. Second, it builds
 * Swing and AWT menus from a command array. The Cmd helpers log each execution as text plus
 * parameter, so the log shows which menu items actually ran and which parameter was passed to
 * them. The log also shows that separators, disabled commands, checkbox commands and submenus are
 * each turned into the matching kind of menu component.
 */
package com.ralnoro.util;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.lang.BooleanDataInterface;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.junit.jupiter.api.Test;

class CommandManagerTest {

    /** Records each execution as "text:parm". */
    static class Cmd implements Command {
        final String text;
        /**
         * Returned by isExecutable; false produces a disabled menu item or an empty, disabled
         * submenu.
         */
        final boolean executable;
        final List<String> log;

        Cmd(String text, boolean executable, List<String> log) {
            this.text = text;
            this.executable = executable;
            this.log = log;
        }

        public String getText() { return text; }
        public boolean isExecutable() { return executable; }
        public void execute(Object parm) { log.add(text + ":" + parm); }
    }

    /**
     * Implementing BooleanDataInterface makes the menu builders produce a checkbox item, selected
     * here because getBooleanData returns true.
     */
    static class CheckCmd extends Cmd implements BooleanDataInterface {
        CheckCmd(String text, List<String> log) { super(text, true, log); }
        public boolean getBooleanData() { return true; }
    }

    /**
     * As a MenuCommand it becomes a submenu whose items are built from getCommands.
     */
    static class SubMenu extends Cmd implements MenuCommand {
        final Command[] children;

        SubMenu(String text, Command[] children, List<String> log) {
            super(text, true, log);
            this.children = children;
        }

        public boolean isSeparator() { return false; }
        public Command[] getCommands() { return children; }
    }

    @Test
    void contextCommandsJoinProducersWithSeparators() {
        List<String> log = new ArrayList<>();
        Command a = new Cmd("a", true, log), b = new Cmd("b", true, log), c = new Cmd("c", true, log);
        List<Object> contexts = new ArrayList<>();
        // Records the context and coordinates it is called with, so the test can check they are
        // passed through unchanged.
        ContextCommandsInterface first = (ctx, x, y) -> { contexts.add(ctx + "@" + x + "," + y); return new Command[] { a, b }; };
        // Returns null, which must contribute neither commands nor a separator.
        ContextCommandsInterface empty = (ctx, x, y) -> null;
        ContextCommandsInterface last = (ctx, x, y) -> new Command[] { c };

        CommandManager manager = new CommandManager();
        // With no producers the result is an empty array, not null.
        assertEquals(0, manager.getContextCommands("ctx", 1, 2).length);
        manager.addContextCommandsProducer(first);
        manager.addContextCommandsProducer(empty);
        manager.addContextCommandsProducer(last);
        // Registering the same producer again is ignored: three distinct producers remain.
        manager.addContextCommandsProducer(first);
        assertEquals(3, manager.getContextCommandsProducers().length);

        Command[] cmds = manager.getContextCommands("ctx", 3, 4);
        // Three producers give only one separator, because the null group is skipped; first ran
        // once, so contexts holds a single entry.
        assertArrayEquals(new Command[] { a, b, MenuSeparatorCommand.instance(), c }, cmds);
        assertEquals(List.of("ctx@3,4"), contexts);

        manager.setSeparatorsAdded(false);
        assertArrayEquals(new Command[] { a, b, c }, manager.getContextCommands("ctx", 3, 4));

        manager.removeContextCommandsProducer(first);
        // After removing first only c remains, and with one group there is no separator either.
        assertArrayEquals(new Command[] { c }, manager.getContextCommands("ctx", 0, 0));
        assertThrows(IllegalArgumentException.class, () -> manager.addContextCommandsProducer(null));
    }

    @Test
    void swingMenusRunCommandsWithTheParameter() {
        List<String> log = new ArrayList<>();
        Command open = new Cmd("open", true, log);
        Command locked = new Cmd("locked", false, log);
        Command check = new CheckCmd("check", log);
        Command inner = new Cmd("inner", true, log);
        Command sub = new SubMenu("more", new Command[] { inner }, log);
        // Not executable, so the submenu is built disabled and without its child items.
        Command disabledSub = new SubMenu("none", new Command[] { inner }, log) {
            public boolean isExecutable() { return false; }
        };

        JPopupMenu popup = new JPopupMenu();
        // Each command becomes one component in order, giving six components; "P" is the parameter
        // every executed command receives.
        CommandManager.addCommands(popup, new Command[] { open, MenuSeparatorCommand.instance(), locked, check, sub, disabledSub }, "P");
        assertEquals(6, popup.getComponentCount());
        assertInstanceOf(JSeparator.class, popup.getComponent(1));
        JMenuItem lockedItem = (JMenuItem) popup.getComponent(2);
        assertFalse(lockedItem.isEnabled());
        JCheckBoxMenuItem checkItem = (JCheckBoxMenuItem) popup.getComponent(3);
        assertTrue(checkItem.isSelected());
        JMenu subMenu = (JMenu) popup.getComponent(4);
        assertEquals("more", subMenu.getText());
        JMenu disabledMenu = (JMenu) popup.getComponent(5);
        assertFalse(disabledMenu.isEnabled());
        assertEquals(0, disabledMenu.getItemCount());

        ((JMenuItem) popup.getComponent(0)).doClick(0);
        // Clicking the disabled item adds nothing to the log, which is why "locked" is absent
        // below.
        lockedItem.doClick(0);
        checkItem.doClick(0);
        subMenu.getItem(0).doClick(0);
        assertEquals(List.of("open:P", "check:P", "inner:P"), log);

        JMenu menu = new JMenu("m");
        // A JMenu counts its entries with getMenuComponentCount, and the separator again becomes a
        // JSeparator.
        CommandManager.addCommands(menu, new Command[] { open, MenuSeparatorCommand.instance(), sub }, "Q");
        assertEquals(3, menu.getMenuComponentCount());
        assertInstanceOf(JSeparator.class, menu.getMenuComponent(1));
        ((JMenu) menu.getMenuComponent(2)).getItem(0).doClick(0);
        assertEquals("inner:Q", log.get(log.size() - 1));
    }

    @Test
    void awtMenusRunCommandsWithTheParameter() {
        List<String> log = new ArrayList<>();
        Command open = new Cmd("open", true, log);
        Command locked = new Cmd("locked", false, log);
        Command check = new CheckCmd("check", log);
        Command sub = new SubMenu("more", new Command[] { new Cmd("inner", true, log) }, log);

        Menu menu = new Menu("m");
        // On an AWT Menu the separator becomes an item labelled "-".
        CommandManager.addCommands(menu, new Command[] { open, MenuSeparatorCommand.instance(), locked, check, sub }, "A");
        assertEquals(5, menu.getItemCount());
        assertEquals("-", menu.getItem(1).getLabel());
        assertFalse(menu.getItem(2).isEnabled());
        CheckboxMenuItem checkItem = (CheckboxMenuItem) menu.getItem(3);
        assertTrue(checkItem.getState());

        MenuItem openItem = menu.getItem(0);
        // Dispatching the event directly runs the item's listeners without showing the menu.
        openItem.dispatchEvent(new ActionEvent(openItem, ActionEvent.ACTION_PERFORMED, "open"));
        // A DESELECTED state change still runs the checkbox command with the parameter.
        checkItem.dispatchEvent(new ItemEvent(checkItem, ItemEvent.ITEM_STATE_CHANGED, "check", ItemEvent.DESELECTED));
        MenuItem inner = ((Menu) menu.getItem(4)).getItem(0);
        inner.dispatchEvent(new ActionEvent(inner, ActionEvent.ACTION_PERFORMED, "inner"));
        assertEquals(List.of("open:A", "check:A", "inner:A"), log);
    }
}
