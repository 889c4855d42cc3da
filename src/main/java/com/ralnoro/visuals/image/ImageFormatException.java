package com.ralnoro.visuals.image;

import com.ralnoro.codepolicy.SASScope;

/**
 * Raised when the image data does not follow its format.
 */
@SASScope("ALL")
public class ImageFormatException extends ImageException {
    public ImageFormatException(String msg) {
        super(msg);
    }
}
