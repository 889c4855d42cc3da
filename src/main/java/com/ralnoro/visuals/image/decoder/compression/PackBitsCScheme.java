/*
 * Expands PackBits runs into the whole image in one call.
 */
package com.ralnoro.visuals.image.decoder.compression;

import com.ralnoro.codepolicy.SASScope;

import java.io.IOException;

import org.apache.commons.imaging.common.PackBits;

/**
 * PackBits run-length decoding.
 */
@SASScope("ALL")
public class PackBitsCScheme extends CompressionScheme {

    public PackBitsCScheme(byte[] data, int xSize, int scanLineSize, int ySize) {
        super(data, xSize, scanLineSize, ySize);
    }

    public byte[] uncompress() throws IOException {
        // The expected output size is the full image: for example, 100-byte lines times 50 lines
        // gives 5000 bytes.
        return PackBits.decompress(data, scanLineSize * ySize);
    }
}
