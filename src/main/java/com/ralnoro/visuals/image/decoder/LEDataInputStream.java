/*
 * Reads little-endian values through the DataInput interface by wrapping a DataInputStream: single
 * bytes and byte blocks pass straight through, while shorts, chars, ints and longs are built with
 * the first byte taken as least significant, and wider values reuse the narrower readers.
 */
package com.ralnoro.visuals.image.decoder;

import com.ralnoro.codepolicy.SASScope;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

@SASScope ("ALL")
public class LEDataInputStream implements DataInput {
    DataInputStream iStream;

    public LEDataInputStream (InputStream istrm) {
        iStream = new DataInputStream (istrm);
        }

    public void finalize() throws IOException {
        iStream.close();
        }

    public int read (byte[] b, int off, int len)  throws IOException {
        return iStream.read (b, off, len);
        }

    public boolean readBoolean()  throws IOException {
        return iStream.readBoolean();
        }

    public byte readByte() throws IOException {
        return iStream.readByte();
        }

    public char readChar() throws IOException {
       int ch1 = this.readUnsignedByte();
       int ch2 = this.readUnsignedByte();
       // The second byte is the high one: bytes 41 00 give the char 0x0041.
       return (char)((ch2 << 8) | ch1);
       }

    public final double readDouble() throws IOException {
        return Double.longBitsToDouble (this.readLong());
        }

    public final float readFloat() throws IOException {
        return Float.intBitsToFloat (this.readInt());
        }

    public void readFully (byte[] b, int off, int len) throws IOException {
        iStream.readFully (b, off, len);
        }

    public void readFully (byte[] b) throws IOException {
        iStream.readFully (b);
        }

    public int readInt() throws IOException {
       // The first short is the low half: bytes 78 56 34 12 give 0x12345678.
       return (this.readUnsignedShort() | (this.readUnsignedShort() << 16));
    }

    public String readLine() throws IOException {
        throw new IOException ("Not Supported: deprecated in DataInputStream");
        }

    public long readLong() throws IOException {
        // The first int becomes the low word and is masked, so -1 adds 0xFFFFFFFF rather than
        // borrowing from the high word.
        return (((long)this.readInt() & 0xFFFFFFFFL) +
        ((long)this.readInt() << 32));
        }

    public short readShort() throws IOException {
        int byt1 = iStream.read();
        int byt2 = iStream.read();
        // read() returns -1 at end of stream, and OR-ing both results is negative if either is -1.
        if ((byt1 | byt2) < 0)
           throw new EOFException();
        return (short)((byt2 << 8) | byt1);
        }

    public int readUnsignedByte() throws IOException {
        return iStream.readUnsignedByte();
        }

    public int readUnsignedShort() throws IOException {
        // Removes the sign extension from readShort: bytes FF FF give 65535 instead of -1.
        return 0xFFFF & this.readShort();
        }

    public String readUTF() throws IOException {
        return iStream.readUTF();
        }

    public int skipBytes (int n) throws IOException {
        return iStream.skipBytes (n);
        }
    }
