package com.ralnoro.util;

/**
 * An object that holds a list of Command objects.
 */
public interface CommandsInterface {

    /** @return the commands held, never null */
    Command[] getCommands();
}
