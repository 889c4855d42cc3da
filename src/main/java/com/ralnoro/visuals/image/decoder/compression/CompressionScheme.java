package com.ralnoro.visuals.image.decoder.compression;

import com.ralnoro.codepolicy.SASScope;

import java.io.IOException;

/**
 * Base of the decompressors of image strip data. The result holds ySize scan lines of
 * scanLineSize bytes, high-order bit first.
 */
@SASScope("ALL")
public abstract class CompressionScheme {
    protected byte[] data;
    protected int xSize;
    protected int scanLineSize;
    protected int ySize;
    protected long options;

    protected CompressionScheme(byte[] data, int xSize, int scanLineSize, int ySize) {
        this.data = data;
        this.xSize = xSize;
        this.scanLineSize = scanLineSize;
        this.ySize = ySize;
    }

    /**
     * Sets the option bits of the scheme (the T4 or T6 options of a TIFF file).
     */
    public void setOptions(long options) {
        this.options = options;
    }

    public abstract byte[] uncompress() throws IOException;
}
