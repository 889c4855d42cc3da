/*
 * Opens the documentation page for a docset from Swing components, either on F1 or the Help key
 * (enableHelpKey) or when a button or menu item is activated (enableHelpOnClick). Both methods
 * build an ActionListener that calls DesktopUtil.openHelpDoc with the given id, target and
 * version. The failure message passed is null, so a failed browse is only logged and no dialog is
 * shown. The ids are captured when the method is called, so changing them later means enabling
 * help again. Each call adds a new listener, so enabling click help twice on one button opens the
 * page twice per click.
 */
package com.ralnoro.swing.util;

import com.ralnoro.text.Message;
import com.ralnoro.util.log.LoggerRepository;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Utility class to make it easier to code a help capability from within an application.
 */
public class EnableHelpUtil
{
    /**
     * Prefix that RB.getStringResource joins with a key suffix to build the error and warning
     * texts below.
     */
    public static final String RB_KEY = "SASJavaHelp.";

    /**
     * Attach a keyboard based dynamic help capability directly to any component.
     */
    public static void enableHelpKey(Component comp, String docsetId, String docsetTarget, String docsetVersion)
    throws IllegalArgumentException
    {
        // A null component fails at once, before any listener is built.
        if (comp == null) throw new IllegalArgumentException(Message.format(RB.getStringResource(RB_KEY, "componentNull.fmt.txt"), "enableHelpKey")); //$NON-NLS-1$

        // make sure there is a help set identifier
        if (docsetId != null)
        {
            // create a ActionListener to get called when appropriate
            ActionListener action = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    DesktopUtil.openHelpDoc(docsetId, docsetTarget, docsetVersion, null);
                }
            };

            KeyListener key = new KeyListener()
            {
                public void keyPressed(KeyEvent e)
                {
                }
                public void keyTyped(KeyEvent e)
                {
                }
                public void keyReleased(KeyEvent e)
                {
                    int code = e.getKeyCode();
                    if (code == KeyEvent.VK_F1 || // English keyboard
                        code == KeyEvent.VK_HELP)  // forign keyboard
                    {
                        ActionListener al = action;
                        // The event's source is the component that received the key, and its
                        // command is null; openHelpDoc ignores the event anyway.
                        al.actionPerformed(new ActionEvent(e.getComponent(), ActionEvent.ACTION_FIRST, null));
                    }
                }
            };

            // A JComponent gets key bindings that fire while focus is on it or any descendant;
            // other components only get key events while they hold focus themselves.
            if (comp instanceof JComponent)
            {
                JComponent root = (JComponent)comp;
                root.registerKeyboardAction(action, 
                                            KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0),
                                            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                root.registerKeyboardAction(action, 
                                            KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                                            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            }
            else
            {
                // The listener reacts on key release, so one press and release of F1 opens the
                // page once.
                comp.addKeyListener(key);
            }
        }
        else
        {
            // Without a docset id nothing is attached; only a warning is logged.
            LoggerRepository.getLogger(EnableHelpUtil.class.getName(), null).warn(Message.format(RB.getStringResource(RB_KEY, "helpSetFailed.fmt.txt"), "enableHelpKey")); //$NON-NLS-1$
        }
    } // enableHelpKey

    /**
     * Attach a action based dynamic help capability to an ActionListener of a component.
     */
    public static void enableHelpOnClick(Component comp, String docsetId, String docsetTarget, String docsetVersion)
    throws IllegalArgumentException
    {
        if (comp == null) throw new IllegalArgumentException(Message.format(RB.getStringResource(RB_KEY, "componentNull.fmt.txt"), "enableHelpOnClick")); //$NON-NLS-1$
        // Any other component type, such as a JToggleButton, is rejected.
        if (! ((comp instanceof JButton) || (comp instanceof JMenuItem)) ) throw new IllegalArgumentException(Message.format(RB.getStringResource(RB_KEY, "wrongComponentType.fmt.txt"), "JButton", "JMenuItem")); //$NON-NLS-1$

        ActionListener l = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                DesktopUtil.openHelpDoc(docsetId, docsetTarget, docsetVersion, null);
            }
        };

        // The cast is needed because Component itself has no addActionListener.
        if (comp instanceof JButton) {
            ((JButton)comp).addActionListener(l);
        } else if (comp instanceof JMenuItem) {
            ((JMenuItem)comp).addActionListener(l);
        }
    } // enableHelpOnClick

} // EnableHelpUtil
