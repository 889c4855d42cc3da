/*
 * Exercises CompositeDynamicAttributeCommand with logging stub commands. Each sub-command is added
 * with a map from the composite's attribute names to its own property names. The tests then set
 * attributes, execute, undo, remove and apply, and check the shared log for the order of calls.
 */
package com.ralnoro.commands;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.util.ApplyInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CompositeDynamicAttributeCommandTest {

    /** A sub-command with two bean properties, rows (int) and label, that logs what it does. */
    public static class Cmd implements DynamicAttributeCommandInterface {
        /**
         * Shared by every stub in a test, so the log records the order across commands.
         */
        final String id;
        final List<String> log;
        int rows;
        String label;

        Cmd(String id, List<String> log) {
            this.id = id;
            this.log = log;
        }

        public int getRows() { return rows; }
        public void setRows(int rows) { this.rows = rows; }
        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }

        /**
         * Accepts only an Integer for rows; any other value for rows, or any unknown name, throws
         * AttributeSetException.
         */
        public void setAttribute(String name, Object value) throws AttributeSetException {
            if ("rows".equals(name) && value instanceof Integer) {
                rows = (Integer) value;
            } else if ("label".equals(name)) {
                label = (String) value;
            } else {
                throw new AttributeSetException(name);
            }
        }

        public void execute(Object parm) { log.add(id + ":" + parm); }
        public boolean isExecutable() { return true; }
        public boolean isUndoable() { return true; }
        public void undo() { log.add("undo " + id); }
        /**
         * The copy shares the log but starts with rows 0 and a null label.
         */
        public Object clone() { return new Cmd(id, log); }
    }

    /** A sub-command that reports its outcome through apply. */
    public static class Failing extends Cmd implements ApplyInterface {
        Failing(String id, List<String> log) { super(id, log); }
        /**
         * Logs "apply" instead of the "id:parm" line that execute writes, and returns 2, the
         * result the composite must pass on.
         */
        public int apply(Object obj) { log.add("apply " + id); return 2; }
    }

    @Test
    void compositeSetsMappedAttributesRunsAndUndoesItsCommands() throws Exception {
        List<String> log = new ArrayList<>();
        Cmd a = new Cmd("a", log), b = new Cmd("b", log);
        CompositeDynamicAttributeCommand composite = new CompositeDynamicAttributeCommand();
        // A composite built without a name gets one starting with COMMAND.
        assertTrue(composite.getName().startsWith("COMMAND"));
        composite.add(a, Map.of("firstRows", "rows"));
        composite.add(b, Map.of("secondRows", "rows", "title", "label"));
        assertEquals(List.of(a, b), composite.getCommands());

        // A String is sent to the int property rows. Cmd.setAttribute rejects a non-Integer rows
        // value, so a.rows becoming 12 shows that the composite hands the value on as an int.
        composite.setAttribute("firstRows", "12");
        composite.setAttribute("secondRows", 3);
        composite.setAttribute("title", "Totals");
        composite.execute("P");
        assertEquals(12, a.rows);
        assertEquals(3, b.rows);
        assertEquals("Totals", b.label);
        // a has no mapping for label, so "title" reaches only b.
        assertNull(a.label);
        assertEquals(List.of("a:P", "b:P"), log);

        assertTrue(composite.isUndoable());
        log.clear();
        composite.undo();
        // Undo runs in the reverse of the run order.
        assertEquals(List.of("undo b", "undo a"), log);

        // Sets a property by the command's own name on every command, without going through the
        // mapping.
        composite.setCommonAttribute("label", "common");
        assertEquals("common", a.label);
        assertEquals("common", b.label);

        composite.remove(a);
        composite.setAttribute("firstRows", "99");
        log.clear();
        assertTrue(composite.isExecutable());
        composite.execute("Q");
        // After the remove, "firstRows" no longer reaches a, which keeps 12 and no longer runs.
        assertEquals(12, a.rows);
        assertEquals(List.of("b:Q"), log);
    }

    @Test
    void aRemovedCommandCanBeAddedAgainAndGetsTheAttributes() throws Exception {
        List<String> log = new ArrayList<>();
        Cmd a = new Cmd("a", log);
        CompositeDynamicAttributeCommand composite = new CompositeDynamicAttributeCommand();
        composite.add(a, Map.of("lineWidth", "rows"));
        composite.setAttribute("lineWidth", 2);
        composite.execute("P");
        composite.remove(a);
        // Adding the same command again with its mapping works, and the next value, 5, reaches it.
        composite.add(a, Map.of("lineWidth", "rows"));
        composite.setAttribute("lineWidth", 5);
        composite.execute("Q");
        assertEquals(5, a.rows);
    }

    @Test
    void addRefusesNullCommandsAndRegisteredNames() {
        List<String> log = new ArrayList<>();
        CompositeDynamicAttributeCommand composite = new CompositeDynamicAttributeCommand("c");
        composite.add(new Cmd("a", log), Map.of("title", "label"));
        IllegalArgumentException nul = assertThrows(IllegalArgumentException.class, () -> composite.add(null, Map.of()));
        assertEquals("The command must not be null.", nul.getMessage());
        // A second command may not claim an attribute name, "title", that is already registered.
        assertThrows(IllegalStateException.class, () -> composite.add(new Cmd("b", log), Map.of("title", "label")));
        // A null map adds nothing, so the list still holds one command.
        composite.add(new Cmd("ignored", log), null);
        assertEquals(1, composite.getCommands().size());
        // An empty composite cannot execute.
        assertFalse(new CompositeDynamicAttributeCommand().isExecutable());
    }

    @Test
    void applyStopsAtTheFirstFailingCommand() {
        List<String> log = new ArrayList<>();
        CompositeDynamicAttributeCommand composite = new CompositeDynamicAttributeCommand();
        composite.add(new Cmd("a", log), Map.of());
        composite.add(new Failing("f", log), Map.of());
        composite.add(new Cmd("c", log), Map.of());
        // a runs through execute and f through apply. The 2 that f returns ends the run, so c
        // never logs.
        assertEquals(2, composite.apply("P"));
        assertEquals(List.of("a:P", "apply f"), log);
    }
}
