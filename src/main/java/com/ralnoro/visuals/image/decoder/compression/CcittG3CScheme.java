package com.ralnoro.visuals.image.decoder.compression;

import com.ralnoro.codepolicy.SASScope;

import java.io.IOException;

import org.apache.commons.imaging.formats.tiff.itu_t4.T4AndT6Compression;

/**
 * CCITT Group 3 (T.4) two-dimensional decoding: each EOL code is followed by a bit telling
 * whether the next line is coded one- or two-dimensionally. Option bit 4 says fill bits align
 * each EOL.
 */
@SASScope("ALL")
public class CcittG3CScheme extends CompressionScheme {

    public CcittG3CScheme(byte[] data, int xSize, int scanLineSize, int ySize) {
        super(data, xSize, scanLineSize, ySize);
    }

    public byte[] uncompress() throws IOException {
        return T4AndT6Compression.decompressT4_2D(data, xSize, ySize, (options & 0x4L) != 0);
    }
}
