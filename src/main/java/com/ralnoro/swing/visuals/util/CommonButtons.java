package com.ralnoro.swing.visuals.util;

import com.ralnoro.swing.visuals.RB;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * Makes the standard dialog buttons. Each button carries its bit as the Integer client
 * property "ID": OK 1, CANCEL 2, APPLY 4, HELP 8, YES 16, NO 32, CLOSE 64.
 */
public class CommonButtons {

    public static final String RB_KEY = "CommonButtons.";

    /** The bits in the order the buttons are shown, with the key of each text. */
    private static final int[] BITS = { 1, 16, 32, 2, 4, 64, 8 };
    private static final String[] KEYS = { "ok", "yes", "no", "cancel", "apply", "close", "help" };

    /**
     * @param bits the buttons wanted, as the sum of their bits
     * @return the buttons, in the order OK, Yes, No, Cancel, Apply, Close, Help
     */
    public static AbstractButton[] createButtons(int bits) {
        List buttons = new ArrayList();
        for (int i = 0; i < BITS.length; i++) {
            if ((bits & BITS[i]) != 0) {
                JButton button = new JButton(RB.getStringResource(RB_KEY, KEYS[i] + ".txt"));
                button.putClientProperty("ID", Integer.valueOf(BITS[i]));
                buttons.add(button);
            }
        }
        return (AbstractButton[]) buttons.toArray(new AbstractButton[buttons.size()]);
    }
}
