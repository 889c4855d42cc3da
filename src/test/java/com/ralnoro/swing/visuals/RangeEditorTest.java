/*
 * Tests RangeEditor for number and date ranges in the US locale. It covers typing into the minimum
 * and maximum editors, refusing reversed or one-sided ranges, setting values directly, and the
 * editor events fired. Error messages from the handler and event names from the listener are
 * recorded in two lists that the assertions read.
 */
package com.ralnoro.swing.visuals;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.text.Message;
import com.ralnoro.util.DatePeriod;
import com.ralnoro.util.errorhandlers.GenericErrorHandlerInterface;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;

class RangeEditorTest {
    final List<String> errors = new ArrayList<>();
    final List<String> events = new ArrayList<>();

    RangeEditor editor(Class valueClass) {
        // DataTypeInterface is implemented by a lambda returning the value class, which decides
        // the kind of editors the range uses.
        DataTypeInterface type = () -> valueClass;
        RangeEditor range = new RangeEditor(type, Locale.US);
        range.setGenericErrorHandler(new GenericErrorHandlerInterface() {
            public void handleError(Object source, Message message, Throwable exception) {
                errors.add(message.getText());
            }
        });
        range.addEditorListener(new EditorListener() {
            public void editingStarted(ChangeEvent e) { events.add("started"); }
            public void editingStopped(ChangeEvent e) { events.add("stopped"); }
            public void valueModified(ChangeEvent e) { events.add("modified"); }
            public void valueChanged(ChangeEvent e) { events.add("changed"); }
        });
        return range;
    }

    /** Types the text into the editor and presses Enter. */
    static void type(EditorInterface editor, String text) {
        // The cast holds for the number editors; postActionEvent stands for pressing Enter.
        TextEditor field = (TextEditor)editor;
        field.setText(text);
        field.postActionEvent();
    }

    /** The editor loses the focus; then the events it queued run. */
    static void leave(EditorInterface editor) throws Exception {
        Component field = editor.getEditorComponent();
        // Calls every focus listener directly instead of moving real focus.
        for (FocusListener l : field.getFocusListeners())
            l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        // An empty task queued with invokeAndWait runs only after the events the listeners queued,
        // so their effects are in place on return.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void numberRangeIsEnteredAndAReversedOneIsRefused() throws Exception {
        RangeEditor range = editor(Double.class);
        assertEquals("Minimum:", range.getMinLabel().getText());

        type(range.getMinEditor(), "5");
        type(range.getMaxEditor(), "2.5");
        // A reversed range is reported once the maximum is entered, and no value is set.
        assertEquals(List.of("The minimum value can't be greater than the maximum value."), errors);
        assertNull(range.getValue());

        type(range.getMinEditor(), "1");
        leave(range.getMinEditor());
        // US grouping lets "2,500.5" parse as 2500.5.
        type(range.getMaxEditor(), "2,500.5");
        leave(range.getMaxEditor());
        assertArrayEquals(new Object[] {1.0, 2500.5}, (Object[])range.getValue());
        assertEquals(1, errors.size());
        assertEquals(List.of("started", "modified", "changed", "stopped"), events);
    }

    @Test
    void aOneSidedRangeIsInvalidUnlessEmptyEndsAreAllowed() throws Exception {
        RangeEditor range = editor(Integer.class);
        type(range.getMinEditor(), "3");
        // Enter alone does not check the missing maximum; the error comes when focus leaves.
        assertEquals(List.of(), errors);
        leave(range.getMinEditor());
        assertEquals(List.of("Enter both a minimum and a maximum value, or neither."), errors);
        assertNull(range.getValue());

        // Once empty ends are allowed, the same entry gives a range with a null maximum.
        range.setNullAllowed(true);
        type(range.getMinEditor(), "3");
        leave(range.getMinEditor());
        assertArrayEquals(new Object[] {3, null}, (Object[])range.getValue());
        assertEquals(1, errors.size());
    }

    @Test
    void dateRangesAndPeriodsAreCheckedWhenSet() {
        RangeEditor range = editor(Date.class);
        Date d1 = new Date(1_700_000_000_000L), d2 = new Date(1_800_000_000_000L);
        range.setValue(new Object[] {d1, d2});
        // The minimum editor is a DatePicker showing the date in US short format.
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).format(d1),
                ((DatePicker)range.getMinEditor()).getText());
        range.setValue(new Object[] {d2, d1});
        range.setValue("not a range");
        assertEquals(List.of("The minimum value can't be greater than the maximum value.",
                "The range isn't valid: enter a minimum and a maximum value."), errors);
        // The two rejected calls left the earlier value in place.
        assertArrayEquals(new Object[] {d1, d2}, (Object[])range.getValue());

        DatePeriod period = new DatePeriod(d1, d2);
        range.setValue(new Object[] {period, period});
        // A pair of DatePeriod values is accepted without a new error.
        assertEquals(2, errors.size());
    }
}
