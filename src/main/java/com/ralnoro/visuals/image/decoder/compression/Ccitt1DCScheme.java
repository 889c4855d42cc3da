package com.ralnoro.visuals.image.decoder.compression;

import com.ralnoro.codepolicy.SASScope;

import java.io.IOException;

import org.apache.commons.imaging.formats.tiff.itu_t4.T4AndT6Compression;

/**
 * CCITT modified Huffman run-length decoding (one-dimensional, each line byte aligned, no EOL).
 * Black pixels come out as 1 bits.
 */
@SASScope("ALL")
public class Ccitt1DCScheme extends CompressionScheme {

    public Ccitt1DCScheme(byte[] data, int xSize, int scanLineSize, int ySize) {
        super(data, xSize, scanLineSize, ySize);
    }

    public byte[] uncompress() throws IOException {
        return T4AndT6Compression.decompressModifiedHuffman(data, xSize, ySize);
    }
}
