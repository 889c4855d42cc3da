package com.ralnoro.swing.models.remotefileselector2;

import com.ralnoro.util.RBBase;
import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }

    public static String getStringResource(String key1, String key2) {
        return rb._getStringResource(key1 + key2);
    }

    /** A null locale reads the default locale's text. */
    public static String getStringResource(String key1, String key2, Locale locale) {
        return locale == null ? rb._getStringResource(key1 + key2) : rb._getStringResource(key1 + key2, locale);
    }

    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
