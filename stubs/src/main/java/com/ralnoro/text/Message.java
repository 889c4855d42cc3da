// Stand-in for the maker's message-formatting utility (com.ralnoro.text.Message),
// written on java.text.MessageFormat.
package com.ralnoro.text;

import java.text.MessageFormat;

public final class Message {

    private String text;

    private Message() {
    }

    /** A message whose text is a MessageFormat pattern (quotes doubled), for an error handler to show. */
    public Message(String text) {
        this.text = text;
    }

    /** The text to show: the pattern with its quotes undone. */
    public String getText() {
        return MessageFormat.format(text, new Object[0]);
    }

    public String toString() {
        return getText();
    }

    /** Formats a MessageFormat pattern ({0}, {1}, ...) with the given arguments. */
    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }
}
