package com.ralnoro.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Small static helpers shared by the packages.
 */
public class Util {

    /** The last number handed out for each name prefix. */
    private static final Map nameCounts = new HashMap();

    /**
     * Makes a name not handed out before in this run: the prefix followed by the next number for
     * that prefix ("COMMAND1", "COMMAND2", ...).
     */
    public static synchronized String getName( String prefix ) {
        Integer last = (Integer) nameCounts.get( prefix );
        int next = last == null ? 1 : last.intValue() + 1;
        nameCounts.put( prefix, Integer.valueOf( next ) );
        return prefix + next;
    }

    /**
     * True when the two objects differ: one is null and the other not, or equals says so.
     */
    public static boolean unequal( Object a, Object b ) {
        return a == null ? b != null : !a.equals( b );
    }

    /**
     * The bundle of texts shared by the packages (com/ralnoro/util/Resources).
     */
    public static java.util.ResourceBundle getCommonResources() {
        return java.util.ResourceBundle.getBundle( "com.ralnoro.util.Resources" ); //$NON-NLS-1$
    }
}
