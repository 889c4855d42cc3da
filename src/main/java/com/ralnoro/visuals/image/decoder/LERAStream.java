/*
 * Reads multi-byte values low byte first by building them from single unsigned bytes of the shared
 * RandomAccessor. Seek, position and single-byte reads come unchanged from RAStream, so both byte
 * orders move the same file pointer.
 */
package com.ralnoro.visuals.image.decoder;

import com.ralnoro.codepolicy.SASScope;

import java.io.IOException;

/**
 * Reads the values of an image file in little-endian order (LoByte/HiByte).
 */
@SASScope("ALL")
public class LERAStream extends RAStream {

    public LERAStream(RandomAccessor raObj) {
        super(raObj);
    }

    public int readUnsignedShort() throws IOException {
        int lo = raObj.readUnsignedByte();
        int hi = raObj.readUnsignedByte();
        // Bytes 0x34 then 0x12 give 0x1234.
        return (hi << 8) | lo;
    }

    public long readUnsignedInt() throws IOException {
        long lo = readUnsignedShort();
        long hi = readUnsignedShort();
        // Bytes 01 02 03 04 give 0x04030201, and the long keeps values above 0x7FFFFFFF positive.
        return (hi << 16) | lo;
    }

    public double readDouble() throws IOException {
        long lo = readUnsignedInt();
        long hi = readUnsignedInt();
        return Double.longBitsToDouble((hi << 32) | lo);
    }
}
