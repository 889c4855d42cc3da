package com.ralnoro.visuals.image.decoder.compression;

import com.ralnoro.codepolicy.SASScope;

import java.io.IOException;

import org.apache.commons.imaging.formats.tiff.itu_t4.T4AndT6Compression;

/**
 * CCITT Group 4 (T.6) decoding. Each strip is coded on its own, so the strips are decoded one by
 * one: stripCummCounts holds the running total of the strip byte counts, rowsPerStrip the lines
 * of a full strip (0 for a single strip).
 */
@SASScope("ALL")
public class CcittG4CScheme extends CompressionScheme {
    public long rowsPerStrip;
    public long[] stripCummCounts;

    public CcittG4CScheme(byte[] data, int xSize, int scanLineSize, int ySize) {
        super(data, xSize, scanLineSize, ySize);
    }

    public byte[] uncompress() throws IOException {
        if (stripCummCounts == null || stripCummCounts.length < 2 || rowsPerStrip <= 0)
            return T4AndT6Compression.decompressT6(data, xSize, ySize);

        byte[] image = new byte[scanLineSize * ySize];
        int start = 0, row = 0;
        for (int i = 0; i < stripCummCounts.length && row < ySize; i++) {
            int end = (int)stripCummCounts[i];
            int rows = (int)Math.min(rowsPerStrip, ySize - row);
            byte[] strip = new byte[end - start];
            System.arraycopy(data, start, strip, 0, strip.length);
            byte[] lines = T4AndT6Compression.decompressT6(strip, xSize, rows);
            System.arraycopy(lines, 0, image, row * scanLineSize, Math.min(lines.length, rows * scanLineSize));
            row += rows;
            start = end;
        }
        return image;
    }
}
