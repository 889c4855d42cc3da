package com.ralnoro.visuals.image;

import com.ralnoro.codepolicy.SASScope;

/**
 * Base of the errors raised while an image is read or decoded.
 */
@SASScope("ALL")
public class ImageException extends Exception {
    public ImageException(String msg) {
        super(msg);
    }
}
