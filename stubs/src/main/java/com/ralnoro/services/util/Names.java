// Stand-in for the services library's naming rules for metadata-repository objects.
package com.ralnoro.services.util;

public class Names {
    /** Longest name the repository keeps. */
    public static final int MAX_NAME_LENGTH = 60;

    /**
     * Refuses, with an IllegalArgumentException naming the fault, a name that is empty, too long (when
     * checkLength is set), holds a path delimiter or a control character, or starts or ends with a blank.
     */
    public static void validateOMRObjectName(String name, boolean checkLength) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("A name is required.");
        }
        if (checkLength && name.length() > MAX_NAME_LENGTH) {
            throw new IllegalArgumentException("The name \"" + name + "\" is longer than " + MAX_NAME_LENGTH + " characters.");
        }
        if (!name.equals(name.trim())) {
            throw new IllegalArgumentException("The name \"" + name + "\" starts or ends with a blank.");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '/' || c == '\\' || Character.isISOControl(c)) {
                throw new IllegalArgumentException("The name \"" + name + "\" holds the character '" + c + "', which a name may not hold.");
            }
        }
    }

    /** The name without leading and trailing blanks, tabs and line breaks. */
    public static String trimName(String name) {
        return name == null ? null : name.trim();
    }
}
