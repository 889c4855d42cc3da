package com.ralnoro.util;

/**
 * A Command that stands for a sub-menu of other commands, or for a separator.
 *
 * @see MenuSeparatorCommand
 */
public interface MenuCommand extends Command, CommandsInterface {

    /** @return whether this command stands for a menu separator */
    boolean isSeparator();
}
