/*
 * Implements the accessor contract directly on a read-only RandomAccessFile, so seeks are real
 * file seeks and multi-byte reads follow RandomAccessFile's big-endian order; each method
 * delegates to the one file handle that close() releases.
 */
package com.ralnoro.visuals.image.decoder;

import com.ralnoro.codepolicy.SASScope;

import java.io.IOException;
import java.io.RandomAccessFile;

@SASScope ("ALL")
public class FileRandomAccessor implements RandomAccessor {
    protected RandomAccessFile raFile;

    public FileRandomAccessor (String fName) throws IOException {
        // Mode "r" opens for reading only, and a missing file makes the constructor throw.
        raFile = new RandomAccessFile (fName, "r");
        }

    public void finalize() throws IOException {
        // Releases the file handle if the object is collected without an explicit close().
        close();
        }

    public void close() throws IOException {
        raFile.close();
        }

    public void seek (long pos) throws IOException {
        raFile.seek (pos);
        }

    public long getFilePointer() throws IOException {
        return raFile.getFilePointer();
        }

    public int read (byte[] b, int off, int len)  throws IOException {
        return raFile.read (b, off, len);
        }

    public byte readByte() throws IOException {
        return raFile.readByte();
        }

    public int readUnsignedByte()  throws IOException {
        return raFile.readUnsignedByte();
        }

    public short readShort() throws IOException {
        return raFile.readShort();
        }

    public int readUnsignedShort() throws IOException {
        return raFile.readUnsignedShort();
        }

    public char readChar() throws IOException {
        return raFile.readChar();
        }

    public int readInt() throws IOException {
        return raFile.readInt();
        }

    public long readUnsignedInt() throws IOException {
        // RandomAccessFile has no unsigned 32-bit read, so the signed int is widened and masked:
        // -1 becomes 4294967295.
        return (0x00000000FFFFFFFFL & (long)readInt());
        }

    public long readLong() throws IOException {
        return raFile.readLong();
        }

    public float readFloat() throws IOException {
        return raFile.readFloat();
        }

    public double readDouble() throws IOException {
        return raFile.readDouble();
        }
    }
