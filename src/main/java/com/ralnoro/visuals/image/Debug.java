package com.ralnoro.visuals.image;

import com.ralnoro.codepolicy.SASScope;

/**
 * Trace output of the image code, printed only while the system property
 * <code>com.ralnoro.visuals.image.debug</code> is "true".
 */
@SASScope("ALL")
public class Debug {
    private static final boolean on = Boolean.getBoolean("com.ralnoro.visuals.image.debug");

    public static void println(String msg) {
        if (on)
            System.err.println(msg);
    }
}
