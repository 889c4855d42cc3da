package com.ralnoro.swing.models.remotefileselector2;

import java.util.Locale;

/**
 * A model whose texts follow a locale.
 */
public interface LocaleDataInterface {
    void setLocale(Locale locale);

    Locale getLocale();
}
