/*
 * Gives random access over a plain input stream by keeping the BufferedInputStream mark at offset
 * 0 and never letting it expire, so every byte read stays buffered and the buffer index pos also
 * serves as the absolute file offset. Each read and seek first pushes marklimit past the position
 * it will reach, seek rewinds with reset() and skips forward, and multi-byte values are built
 * big-endian from single bytes.
 */
package com.ralnoro.visuals.image.decoder;

import com.ralnoro.codepolicy.SASScope;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

@SASScope ("ALL")
public class BufferRandomAccessor extends BufferedInputStream implements RandomAccessor {
    static final int MARK_INCREMENT = 2048;

    public BufferRandomAccessor (InputStream iStrm) throws IOException {
        super (iStrm);
        mark (buf.length);              // set first mark at max (pos=0)
        }

    public void finalize() throws IOException {
        close();
        }

    //---------------- RandomAccessor

    public void seek (long sPos) throws IOException {
        int bufLength = buf.length;     // capture length
        int iPos    = (int)sPos;

        // The limit is raised before moving so the buffer keeps the mark when it fills; for a
        // target of 9000 the limit becomes 11048.
        if (iPos >= marklimit)          // check for valid mark
            renewMark (iPos);

        // After reset() pos is 0, so iPos stays an absolute distance; otherwise only the gap is
        // skipped, e.g. pos 100 and target 300 skips 200.
        if (iPos < pos)                 // need to go back to mark pos
            reset();                    // this eliminates the current 'pos'
        else
            iPos -= pos;                // skip remaining from current point

        long skippedBytes;
        while (iPos != 0) {             // while more to skip
            skippedBytes = skip (iPos);
            // A zero skip gives no progress, so one byte is read to tell a stall from end of
            // stream.
            if (skippedBytes == 0) {    // force reading of data (see skip() JavaDoc)
                int input = read();
                if (input == -1) {          // EOF
                    throw new EOFException();
                    }
                iPos --;                // 1 byte read; decrement count
                }
            else {
                iPos -= skippedBytes;
                }
            }
        }

    public long getFilePointer() throws IOException {       // return the current location
        return pos;
        }

    public int read (byte[] b, int off, int len)  throws IOException {
        // The check uses the end of the read, not its start, so a large block cannot push pos past
        // the limit.
        if ((pos + len) >= marklimit)   // check for valid mark
            renewMark (pos + len);

        return super.read (b, off, len);
        }

    public byte readByte() throws IOException {
        if (pos >= marklimit)           // check for valid mark
            renewMark (pos);

        int tmp = this.read();
        if (tmp == -1) {
            throw new EOFException();
            }
        return (byte)(tmp & 0xFF);
        }

    public int readUnsignedByte()  throws IOException {
        if (pos >= marklimit)           // check for valid mark
            renewMark (pos);

        int tmp = this.read();
        if (tmp == -1) {
            throw new EOFException();
            }
        return tmp;
        }

    public short readShort() throws IOException {
        int byte1 = readUnsignedByte();
        int byte2 = readUnsignedByte();
        return (short)((byte1 << 8) + byte2);
        }

    public int readUnsignedShort() throws IOException {
        int byte1 = readUnsignedByte();
        int byte2 = readUnsignedByte();
        return (byte1 << 8) + byte2;
        }

    public char readChar() throws IOException {
        int byte1 = readUnsignedByte();
        int byte2 = readUnsignedByte();
        return (char)((byte1 << 8) + byte2);
        }

    public int readInt() throws IOException {
        // The first short is the high half: bytes 12 34 56 78 give 0x12345678.
        return (readUnsignedShort() << 16) | readUnsignedShort();
        }

    public long readUnsignedInt() throws IOException {
        return (0x00000000FFFFFFFFL & (long)readInt());
        }

    public long readLong() throws IOException {
        // The low int is masked so a value such as -1 adds 0xFFFFFFFF instead of borrowing from
        // the high word.
        return (((long)readInt()) << 32) + ((long)readInt() & 0xFFFFFFFFL);
        }

    public float readFloat() throws IOException {
        return Float.intBitsToFloat (readInt());
        }

    public double readDouble() throws IOException {
        return Double.longBitsToDouble (readLong());
        }

    //---------------- Support Methods

    private final void renewMark (int mPos) {
        marklimit = mPos + MARK_INCREMENT;
        }
    }
