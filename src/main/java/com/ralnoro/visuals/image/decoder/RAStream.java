/*
 * Holds a RandomAccessor and forwards each call to it unchanged, so reads follow the accessor's
 * byte order. Subclasses override the multi-byte reads to use another byte order while sharing the
 * same position.
 */
package com.ralnoro.visuals.image.decoder;

import com.ralnoro.codepolicy.SASScope;

import java.io.IOException;

/**
 * Reads the values of an image file in big-endian order (HiByte/LoByte) through a
 * RandomAccessor.
 */
@SASScope("ALL")
public class RAStream {
    /**
     * Protected so that subclasses can read single bytes directly and assemble values in their own
     * order.
     */
    protected RandomAccessor raObj;

    public RAStream(RandomAccessor raObj) {
        this.raObj = raObj;
    }

    public long getFilePointer() throws IOException {
        return raObj.getFilePointer();
    }

    public void seek(long pos) throws IOException {
        raObj.seek(pos);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return raObj.read(b, off, len);
    }

    public byte readByte() throws IOException {
        return raObj.readByte();
    }

    public int readUnsignedShort() throws IOException {
        return raObj.readUnsignedShort();
    }

    public long readUnsignedInt() throws IOException {
        return raObj.readUnsignedInt();
    }

    public double readDouble() throws IOException {
        return raObj.readDouble();
    }
}
