/*
 * Shows each reported error in a modal error dialog over the component given at construction,
 * titled with the shared error text. The source argument plays no part.
 */
package com.ralnoro.util.errorhandlers;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.swing.util.RB;
import com.ralnoro.text.Message;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Reports errors in a message dialog over the given component.
 */
@SASScope("ALL")
public class JOptionPaneErrorHandler implements GenericErrorHandlerInterface {
    private Component parent;

    public JOptionPaneErrorHandler(Component parent) {
        this.parent = parent;
    }

    public void handleError(Object source, Message message, Throwable exception) {
        // A null message falls back to the exception's string form, which reads "null" when both
        // are null.
        String text = message != null ? message.getText() : String.valueOf(exception);
        JOptionPane.showMessageDialog(parent, text, RB.getStringResource("Common.", "error.txt"), JOptionPane.ERROR_MESSAGE);
    }
}
