/*
 * Exercises a list whose rows each hold one of three values by driving it with synthetic mouse
 * presses. Values are read and written through getSelectedIndexValue and setSelectedIndexValue.
 * The tests fix the meaning seen from outside: 0 is unchecked, 1 mixed and 2 checked, and
 * getSelectedValues returns only the checked rows. They also check that a click's effect depends
 * on the cycle and update flags. Once a plain selection model replaces the list's own, both flags
 * and the three states stop working.
 */
package com.ralnoro.swing.visuals;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TriStateCheckBoxListTest {

    /**
     * Sends only a left-button press, with no release, 5 pixels inside the row's left edge and at
     * its vertical middle; the list is expected to change the row on the press alone.
     */
    private static void click(TriStateCheckBoxList list, int row) {
        Rectangle r = list.getCellBounds(row, row);
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
    }

    private static int[] states(TriStateCheckBoxList list) {
        int[] s = new int[list.getModel().getSize()];
        for (int i = 0; i < s.length; i++) {
            s[i] = list.getSelectedIndexValue(i);
        }
        return s;
    }

    @Test
    void aLookAndFeelChangeKeepsTheTriStateClicks() {
        TriStateCheckBoxList list = new TriStateCheckBoxList(new Object[] { "north" });
        SwingUtilities.updateComponentTreeUI(list);
        list.setSize(200, 100);
        list.setCycleEnabled(true);
        // With cycling, a click takes 2 to 1, the same step as in the next test, so passing here
        // shows the click handling survives the UI being reinstalled.
        list.setSelectedIndexValue(0, 2);
        click(list, 0);
        assertEquals(1, list.getSelectedIndexValue(0));
    }

    @Test
    void rowsHoldThreeStatesAndClicksChangeThem() {
        TriStateCheckBoxList list = new TriStateCheckBoxList(new Object[] { "north", "south", "east" });
        list.setSize(200, 100);
        list.setSelectedIndexValue(0, 2);
        // Setting 7 reads back as 1 in the assertion below, so a value outside 0..2 is expected to
        // become mixed.
        list.setSelectedIndexValue(1, 7);
        assertArrayEquals(new int[] { 2, 1, 0 }, states(list));
        assertArrayEquals(new Object[] { "north" }, list.getSelectedValues());

        // A mixed row is drawn as a check box that is both selected and pressed.
        JCheckBox mixedRow = (JCheckBox) list.getCellRenderer().getListCellRendererComponent(list, "south", 1, false, false);
        assertTrue(mixedRow.isSelected());
        assertTrue(mixedRow.getModel().isPressed());

        // Without cycling a click checks an unchecked or mixed row and unchecks a checked one.
        click(list, 2);
        // Traced from {2, 1, 0}: row 2 goes from 0 to 2, row 1 from 1 to 2, and row 0 from 2 to 0.
        click(list, 1);
        click(list, 0);
        assertArrayEquals(new int[] { 0, 2, 2 }, states(list));

        // With cycling: unchecked, checked, mixed, unchecked.
        list.setCycleEnabled(true);
        click(list, 0);
        assertEquals(2, list.getSelectedIndexValue(0));
        click(list, 0);
        assertEquals(1, list.getSelectedIndexValue(0));
        click(list, 0);
        assertEquals(0, list.getSelectedIndexValue(0));

        // With updates off a click leaves row 0 at 0, yet setSelectedIndexValue below still
        // changes row 2.
        list.setUpdateEnabled(false);
        click(list, 0);
        assertEquals(0, list.getSelectedIndexValue(0));

        list.setSelectedIndexValue(2, 0);
        assertArrayEquals(new int[] { 0, 2, 0 }, states(list));
    }

    @Test
    void anotherSelectionModelTurnsTheTriStateOff() {
        TriStateCheckBoxList list = new TriStateCheckBoxList(new Object[] { "a" });
        list.setCycleEnabled(true);
        assertTrue(list.isCycleEnabled());
        list.setSelectionModel(new DefaultListSelectionModel());
        list.setSelectedIndexValue(0, 2);
        // -1 means the list no longer has a tri-state value to report.
        assertEquals(-1, list.getSelectedIndexValue(0));
        assertFalse(list.isCycleEnabled());
        assertFalse(list.isUpdateEnabled());
    }
}
