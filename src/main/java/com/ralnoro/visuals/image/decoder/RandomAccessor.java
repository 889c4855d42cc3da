/*
 * Declares the calls of java.io.RandomAccessFile, from seek and getFilePointer through the typed
 * reads to close, plus readUnsignedInt.
 */
package com.ralnoro.visuals.image.decoder;

import com.ralnoro.codepolicy.SASScope;

import java.io.IOException;

/**
 * Random access to image bytes, with big-endian (network order) reads.
 */
@SASScope("ALL")
public interface RandomAccessor {
    void seek(long pos) throws IOException;

    long getFilePointer() throws IOException;

    int read(byte[] b, int off, int len) throws IOException;

    byte readByte() throws IOException;

    int readUnsignedByte() throws IOException;

    short readShort() throws IOException;

    int readUnsignedShort() throws IOException;

    char readChar() throws IOException;

    int readInt() throws IOException;

    /**
     * Returns long because an unsigned 32-bit value above 0x7FFFFFFF does not fit in an int.
     */
    long readUnsignedInt() throws IOException;

    long readLong() throws IOException;

    float readFloat() throws IOException;

    double readDouble() throws IOException;

    void close() throws IOException;
}
