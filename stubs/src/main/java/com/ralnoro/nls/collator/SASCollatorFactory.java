// Stand-in for the NLS library's collator factory: collators of the default locale, on java.text.Collator.
package com.ralnoro.nls.collator;

import java.text.Collator;

public class SASCollatorFactory {
    public static SASStringComparator createCollator() {
        return new SASStringComparator(Collator.getInstance());
    }
}
