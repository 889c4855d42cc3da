package com.ralnoro.visuals.image.decoder.compression;

import com.ralnoro.codepolicy.SASScope;

import java.io.IOException;

import org.apache.commons.imaging.formats.tiff.itu_t4.T4AndT6Compression;

/**
 * CCITT Group 3 (T.4) one-dimensional decoding: lines start with an EOL code, and option bit 4
 * says fill bits align each EOL.
 */
@SASScope("ALL")
public class Ccitt1DG3CScheme extends CompressionScheme {

    public Ccitt1DG3CScheme(byte[] data, int xSize, int scanLineSize, int ySize) {
        super(data, xSize, scanLineSize, ySize);
    }

    public byte[] uncompress() throws IOException {
        return T4AndT6Compression.decompressT4_1D(data, xSize, ySize, (options & 0x4L) != 0);
    }
}
