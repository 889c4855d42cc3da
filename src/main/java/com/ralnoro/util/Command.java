package com.ralnoro.util;

/**
 * A unit of work with a display text, such as the action behind a menu item.
 *
 * @see CommandManager
 */
public interface Command {

    /** @return the text shown for this command, for example as a menu item label */
    String getText();

    /** @return whether the command can be executed now */
    boolean isExecutable();

    /**
     * Do the work of the command.
     *
     * @param parm the object the command works on, as given by the caller
     */
    void execute( Object parm );
}
