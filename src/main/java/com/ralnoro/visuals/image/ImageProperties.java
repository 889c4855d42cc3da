package com.ralnoro.visuals.image;

import com.ralnoro.codepolicy.SASScope;

/**
 * The layout of decoded image data: size, samples per pixel, bits per sample, fill order and
 * colour model type (0 white is zero, 1 black is zero, 2 RGB, 3 palette).
 */
@SASScope("ALL")
public class ImageProperties {
    protected String format;
    protected int xSize;
    protected int ySize;
    protected int pixelSizeInSamples;
    protected int sampleSizeInBits;
    protected int colorModelType;
    protected int fillOrder;
    protected int scanLineSize;

    public ImageProperties(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setXSize(int xSize) {
        this.xSize = xSize;
    }

    public int getXSize() {
        return xSize;
    }

    public void setYSize(int ySize) {
        this.ySize = ySize;
    }

    public int getYSize() {
        return ySize;
    }

    public void setPixelSizeInSamples(int samples) {
        pixelSizeInSamples = samples;
    }

    public int getPixelSizeInSamples() {
        return pixelSizeInSamples;
    }

    public void setSampleSizeInBits(int bits) {
        sampleSizeInBits = bits;
    }

    public int getSampleSizeInBits() {
        return sampleSizeInBits;
    }

    public void setColorModelType(int type) {
        colorModelType = type;
    }

    public int getColorModelType() {
        return colorModelType;
    }

    /**
     * 0 when the high-order bit of a byte comes first, 1 when the low-order bit does.
     */
    public void setFillOrder(int fillOrder) {
        this.fillOrder = fillOrder;
    }

    public int getFillOrder() {
        return fillOrder;
    }

    /**
     * Works out the bytes of one scan line from the size and the pixel layout; a line ends on a
     * byte boundary.
     */
    public void calcScanLineSizes() {
        scanLineSize = (xSize * pixelSizeInSamples * sampleSizeInBits + 7) / 8;
    }

    public int getScanLineSize() {
        return scanLineSize;
    }
}
