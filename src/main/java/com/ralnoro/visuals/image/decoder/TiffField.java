package com.ralnoro.visuals.image.decoder;

import com.ralnoro.codepolicy.SASScope;

import java.io.IOException;

@SASScope
class TiffField {

    /*
     * Explicit Field Types
     */
    static final short  FIELD_SIZE          = 0xC,

                        IMAGE_WIDTH_TAG     = 0x100,
                        IMAGE_LENGTH_TAG    = 0x101,
                        BITS_PER_SAMPLE_TAG = 0x102,

                        COMPRESSION_TAG     = 0x103,
/*  Compression Tag values -  */
                        C_RAW               = 1,
                        C_CCITT1D           = 2,
                        C_CCITTG3           = 3,
                        C_CCITTG4           = 4;
    static final int    C_PACKBITS          = 0x8005;

    static final short
/* CCITTG3 Tag Option Values */
                        T4_OPTIONS_TAG      = 0x124,

/* CCITTG4 Tag Option Values */
                        T6_OPTIONS_TAG      = 0x125,

                        FILL_ORDER_TAG      = 0x10A,
                        PHOTOMETRIC_INTERPRETATION_TAG
                                            = 0x106,
                        PI_WHITE_IS_ZERO    = 0,
                        PI_BLACK_IS_ZERO    = 1,
                        PI_RGB              = 2,
                        PI_RGB_PALETTE      = 3,
                        PI_TRANSPARENCY_MASK= 4,
                        PI_CMYK             = 5,
                        PI_YCBCR            = 6,
                        PI_CIELAB           = 7,

                        SAMPLES_PER_PIXEL_TAG
                                            = 0x115,
                        ROWS_PER_STRIP_TAG  = 0x116,
                        STRIP_OFFSETS_TAG   = 0x111,
                        STRIP_BYTE_COUNTS_TAG
                                            = 0x117,
                        COLOR_MAP_TAG       = 0x140,
                        PLANAR_CONFIGURATION_TAG
                                            = 0x11C,

/*
 * TiffFIELD TYPES (TIFF Rev 6)
 */
                        BYTE_TYPE           = 1,
                        ASCII_TYPE          = 2,
                        SHORT_TYPE          = 3,
                        LONG_TYPE           = 4,
                        RATIONAL_TYPE       = 5,
/*
 * TIFF 6.0 new types
 */
                        SBYTE_TYPE          = 6,
                        UNDEFINED_TYPE      = 7,
                        SSHORT_TYPE         = 8,
                        SLONG_TYPE          = 9,
                        SRATIONAL_TYPE      = 10,
                        FLOAT_TYPE          = 11,
                        DOUBLE_TYPE         = 12;

private static final int[]
            /*  Bm    Ast   Sht    Lng    Ra     Sb    un    SSh   SLo    SR     Flt   dbl */
    typeSize= {1,    1,    2,     4,     8,     1,    1,    2,    4,     8,     4,    8};

    RAStream iStream;
    int      tag;
    int      type;                      // BYTE, SHORT, LONG, etc
    int      count;                     // tag unit counts
    boolean  isValue;                   // TRUE implies that Value field currently holds value

    Object   values;
    long     valueOffset;               // offset to value

    //----------------------------------  Major Methods

public TiffField (RAStream iStrm) throws IOException {
    iStream = iStrm;                    // save ref to IO

    long nextFieldOffset = iStream.getFilePointer() + FIELD_SIZE;

    tag = iStream.readUnsignedShort(); //  read important identifiers
    type = iStream.readUnsignedShort();
    if (type < 1 || type > typeSize.length)
        throw new IOException ("Unknown type:" + type);

    long rawCount = iStream.readUnsignedInt();
    long byteSize = typeSize[type-1] * rawCount;
    if (byteSize > Integer.MAX_VALUE)
        throw new IOException ("Bad field count:" + rawCount);

    count = (int) rawCount;
    isValue = byteSize <= 0x4;

    if (!isValue) {
        valueOffset = iStream.readUnsignedInt();
        iStream.seek (valueOffset);     // values are stored at the offset
        }

    interpretValues();
    iStream.seek (nextFieldOffset);
    }

protected void interpretValues() throws IOException {
    switch (type) {                     // interpret tag unit values
/*
 * TYPE: BYTE - Unsigned (raw byte dump); SBYTE and UNDEFINED are read the same way
 */
        case BYTE_TYPE:
        case SBYTE_TYPE:
        case UNDEFINED_TYPE:
            values = new byte[count];
            iStream.read ((byte[])values, 0, count);
            break;
/*
 * TYPE: ASCII - signed byte as character [NULL terminated character string (C)]
 */
        case ASCII_TYPE:
            values = new char[count];
            for (int i = 0; i < count; i++)
               ((char[])values)[i] = (char)iStream.readByte();
            break;
/*
 * TYPE: SHORT - unsigned 16-bit entry [values stored zero extended in 32 bit field]
 */
        case SHORT_TYPE:
            values = new long[count];
            for (int i = 0; i < count; i++)
               ((long[])values)[i] = iStream.readUnsignedShort();
            break;
/*
 * TYPE: LONG - unsigned 32-bit entry
 */
        case LONG_TYPE:
            values = new long[count];
            for (int i = 0; i < count; i++)
               ((long[])values)[i] = iStream.readUnsignedInt();
            break;
/*
 * TYPE: RATIONAL - pair of LONG (numerator/ denominator):
 */
        case RATIONAL_TYPE:
            values = new double[count];
            for (int i = 0; i < count; i++)
               ((double[])values)[i] = (double)iStream.readUnsignedInt() /
                                       (double)iStream.readUnsignedInt();
            break;
/*
 * TYPE: SSHORT, SLONG - signed 16/32-bit entries
 */
        case SSHORT_TYPE:
            values = new long[count];
            for (int i = 0; i < count; i++)
               ((long[])values)[i] = (short)iStream.readUnsignedShort();
            break;
        case SLONG_TYPE:
            values = new long[count];
            for (int i = 0; i < count; i++)
               ((long[])values)[i] = (int)iStream.readUnsignedInt();
            break;
/*
 * TYPE: SRATIONAL - pair of SLONG; FLOAT, DOUBLE - IEEE 4 and 8 byte values
 */
        case SRATIONAL_TYPE:
            values = new double[count];
            for (int i = 0; i < count; i++)
               ((double[])values)[i] = (double)(int)iStream.readUnsignedInt() /
                                       (double)(int)iStream.readUnsignedInt();
            break;
        case FLOAT_TYPE:
            values = new double[count];
            for (int i = 0; i < count; i++)
               ((double[])values)[i] = Float.intBitsToFloat ((int)iStream.readUnsignedInt());
            break;
        case DOUBLE_TYPE:
            values = new double[count];
            for (int i = 0; i < count; i++)
               ((double[])values)[i] = iStream.readDouble();
            break;
        default:
            throw new IOException ("Unknown type:" + type);
        }
    }

public int getTag() {
    return tag;
    }

public String asString() throws IOException {
    return "tag=" + tag + " type=" + type + " count=" + count
            + " isValue=" + isValue + " values=( " + getValueAsString() + " )";
    }

public String getValueAsString() throws IOException {
    StringBuffer tmpStr = new StringBuffer (count*typeSize[type-1]);

    switch (type) {                     // interpret tag unit values
        case BYTE_TYPE:
            for (int i = 0; i < count; i++)
                tmpStr.append (((byte[])values)[i] + " ");
            break;
        case ASCII_TYPE:
            for (int i = 0; i < count; i++)
               tmpStr.append (((char[])values)[i] + " ");
            break;
        case SHORT_TYPE:
        case LONG_TYPE:
            for (int i = 0; i < count; i++)
                tmpStr.append (((long[])values)[i] + " ");
            break;
        case RATIONAL_TYPE:
            for (int i = 0; i < count; i++)
                tmpStr.append (((double[])values)[i] + " ");
            break;
        default:
            throw new IOException ("Unknown type:" + type);
        }

    return tmpStr.toString();
    }

/**
 * Return the value object associated with this field.  Returned object type varies
 * with Tiff Field type:
 *  byte type   - byte[] (also SByte, Undefined)
 *  ASCII type  - char[]
 *  Short/Long  - long[] (ignore higher word for Short; also SShort, SLong)
 *  Rational    - double[] (also SRational, Float, Double)
 */
public Object getValue() {
    return values;
    }
}
