package com.ralnoro.visuals.image.decoder;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.visuals.image.ImageException;

/**
 * Raised when a TIFF directory lacks a field that has no default.
 */
@SASScope("ALL")
public class TiffMissingFieldException extends ImageException {
    private int tag;

    public TiffMissingFieldException(int tag) {
        super("Missing TIFF field tag=" + tag);
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
