package com.ralnoro.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RBBaseTest {

    private Locale saved;

    @BeforeEach
    void englishDefault() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
    }

    @AfterEach
    void restore() {
        Locale.setDefault(saved);
    }

    @Test
    void lookupUsesTheBundleOfTheRbPackageAndFallsBackToTheDefaultText() {
        assertEquals("Error", com.ralnoro.swing.util.RB.getStringResource("Common.error.txt"));
        Locale.setDefault(Locale.FRENCH);
        assertEquals("Erreur", com.ralnoro.swing.util.RB.getStringResource("Common.error.txt"));
        assertEquals("Warning", com.ralnoro.swing.util.RB.getStringResource("Common.", "warning.txt"));
        assertEquals("Cancel", com.ralnoro.swing.visuals.RB.getStringResource("CommonButtons.", "cancel.txt", Locale.FRENCH));

        assertEquals("Abfrage", com.ralnoro.prompts.util.iquery.RB.getStringResource("Query.", "name.txt", Locale.GERMAN));
        assertEquals("Abfrage", com.ralnoro.prompts.util.iquery.RB.getStringResource("Query.name.txt", Locale.GERMAN));
        assertThrows(MissingResourceException.class,
                () -> com.ralnoro.prompts.util.iquery.RB.getStringResource("Query.name.txt", Locale.ITALIAN));
        assertFalse(com.ralnoro.prompts.valueprovider.dynamic.workspace.RB.getResources().keySet().contains("Query.name.txt"));
    }
}
