/*
 * Checks that tree node infos sort by their shown text in the default locale's collation, not by
 * id.
 */
package com.ralnoro.dataselectors.dataitems;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DataItemTreeNodeInfoTest {

    @Test
    void nodesSortByTextInTheLocalesCollation() {
        // Saved and restored in finally, because the sort order depends on the default locale,
        // which other tests share.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            List nodes = new ArrayList();
            for (String text : new String[] {"beta", "Alpha", "\u00e1gil", "Beta"})
                nodes.add(new DataItemTreeNodeInfo(text.toLowerCase(), text, "u"));
            Collections.sort(nodes);
            // Accents and case weigh less than letters: "ágil" comes first because g precedes l,
            // and lower-case "beta" precedes "Beta".
            assertEquals("[\u00e1gil, Alpha, beta, Beta]", nodes.toString());
            assertEquals(0, new DataItemTreeNodeInfo("1", "Same", null).compareTo(new DataItemTreeNodeInfo("2", "Same", null)));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
