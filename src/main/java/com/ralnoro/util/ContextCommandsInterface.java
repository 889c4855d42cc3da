package com.ralnoro.util;

/**
 * Produces the commands that fit a given context, such as a right-click at x, y.
 */
public interface ContextCommandsInterface {

    /**
     * @param context the object clicked on
     * @param x       the x location of the click
     * @param y       the y location of the click
     * @return the commands for that context; null or empty when there are none
     */
    Command[] getContextCommands( Object context, int x, int y );
}
