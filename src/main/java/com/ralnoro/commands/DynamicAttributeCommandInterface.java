package com.ralnoro.commands;

import com.ralnoro.entities.AttributeSetException;

/**
 * A command whose inputs are set by attribute name before it runs.
 */
public interface DynamicAttributeCommandInterface extends Cloneable {
    void execute(Object parameter);

    void setAttribute(String name, Object value) throws AttributeSetException;

    /** False while the command lacks what it needs to run. */
    boolean isExecutable();

    Object clone() throws CloneNotSupportedException;

    /** Whether undo can take back the last execute. */
    boolean isUndoable();

    /** Takes back the work of the last execute. */
    void undo();
}
