package com.ralnoro.swing.visuals.itemlistmanager;

import com.ralnoro.util.RBBase;

/**
 * Reads the strings of the item list manager panels from the Resources.properties file of this
 * package.
 *
 * @see com.ralnoro.util.RBBase
 */
public final class RB extends RBBase {
    static private RB rb = new RB();

    public RB() {
        super("Resources"); //$NON-NLS-1$
    }

    /**
     * @param classKey the first part of the key, ending with its dot
     * @param subKey the rest of the key
     * @return the string of the joined key for the current locale
     */
    static public String getStringResource(String classKey, String subKey) {
        return rb._getStringResource(classKey + subKey);
    }
}
