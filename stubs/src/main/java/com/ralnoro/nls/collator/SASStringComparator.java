// Stand-in for the NLS library's string comparator: compares text by a java.text.Collator.
package com.ralnoro.nls.collator;

import java.text.Collator;

public class SASStringComparator {
    private final Collator collator;

    SASStringComparator(Collator collator) {
        this.collator = collator;
    }

    public int compare(String a, String b) {
        return collator.compare(a, b);
    }
}
