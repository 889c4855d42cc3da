package com.ralnoro.util;

/**
 * The MenuCommand that stands for a separator between groups of menu items.
 */
public class MenuSeparatorCommand implements MenuCommand {

    private static final MenuSeparatorCommand INSTANCE = new MenuSeparatorCommand();

    /** @return the shared separator command */
    public static Command instance() {
        return INSTANCE;
    }

    public boolean isSeparator() {
        return true;
    }

    public Command[] getCommands() {
        return CommandManager.getEmptyCommandArray();
    }

    public String getText() {
        return "";
    }

    // A separator does nothing.
    public boolean isExecutable() {
        return false;
    }

    public void execute( Object parm ) {
    }
}
