/*
 * Decodes a TIFF image by reading the header byte-order mark, wrapping the source in a
 * random-access reader of matching byte order and parsing the first image file directory into tIFD
 * during construction. getImageProperties must run before getRawImageData, because it records the
 * compression type that getRawImageData dispatches on and the CCITT black/white adjustment reads.
 * getRawImageData then takes the directory's image data, normalises bit fill order and passes it
 * to the matching compression scheme.
 */
package com.ralnoro.visuals.image.decoder;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.visuals.image.Debug;
import com.ralnoro.visuals.image.ImageException;
import com.ralnoro.visuals.image.ImageFormatException;
import com.ralnoro.visuals.image.ImageProperties;
import com.ralnoro.visuals.image.RAFileWrapper;
import com.ralnoro.visuals.image.decoder.compression.Ccitt1DCScheme;
import com.ralnoro.visuals.image.decoder.compression.Ccitt1DG3CScheme;
import com.ralnoro.visuals.image.decoder.compression.CcittG3CScheme;
import com.ralnoro.visuals.image.decoder.compression.CcittG4CScheme;
import com.ralnoro.visuals.image.decoder.compression.CompressionScheme;
import com.ralnoro.visuals.image.decoder.compression.PackBitsCScheme;

import java.io.IOException;
import java.io.InputStream;

@SASScope ("ALL")
public class TiffDecoder extends ImageDecoder {
// The first four header bytes for each byte order: the two-letter marker followed by 42 written in
// that order.
public static final byte[]  imgSignatureLilEnd = {(byte)'I', (byte)'I', (byte)42, (byte) 0},
                            imgSignatureBigEnd = {(byte)'M', (byte)'M', (byte)0, (byte) 42};

protected boolean     bigEndian;
protected TiffIFD     tIFD;
// File-backed accessor for RAFileWrapper input, buffered accessor for any other stream.
protected RandomAccessor raObj;
// Byte-order view over raObj through which the directory is parsed.
protected RAStream    raStrm;
// Zero until getImageProperties stores the Compression field; getRawImageData with zero reaches
// its unsupported-type branch.
protected int         compresType;
// Static, so a change through ccittBWFlip(boolean) affects every decoder whose getImageProperties
// runs afterwards.
protected static boolean ccittBWFlip = true;

    TiffDecoder (InputStream iStrm) throws IOException, ImageFormatException {
        super (iStrm);

        if (iStrm instanceof RAFileWrapper) {
            RAFileWrapper rafWrapper = (RAFileWrapper)iStrm;
            Debug.println ("TiffDecoder.<init>: RAFileWrapper detected");
            raObj = new FileRandomAccessor (rafWrapper.getFileName());
            }
        else {
            Debug.println ("TiffDeocder.<init>: inputStream detected");
            raObj = new BufferRandomAccessor (iStrm);
            }

        // Only the first byte is needed; reset() rewinds so the header still starts at offset 0.
        iStrm.mark (2);                 // peek at the byte-order marker
        int byteOrder = iStrm.read();
        iStrm.reset();
        switch (byteOrder) {
            case 'I' :                  // LoByte/HiByte DataInput
                bigEndian = false;
                raStrm = new LERAStream (raObj);
                break;
            case 'M' :                  // HiByte/LoByte DataInput
                bigEndian = true;
                raStrm = new RAStream (raObj);
                break;
            default:
                throw new ImageFormatException ("Bad TIFF byte order=" + byteOrder);
            }

        initIFD();                      // move to 1st IFD & setup the TiffIFD stuff
        }

    public void finalizer() { }

    //----------------------------- Support Methods

/**
 *  Return true if the start of supplied byte array matches the Tiff signature.
 */
public static boolean matchFormat (byte[] iSign) {
    if (ImageDecoder.compareBytes (imgSignatureBigEnd, iSign) ||
        ImageDecoder.compareBytes (imgSignatureLilEnd, iSign))
        return true;
    else
        return false;
    }

public byte[] getColorMap() throws TiffMissingFieldException {
    // The ColorMap field holds all red values, then all green, then all blue, each 16 bits, so a
    // palette of n entries has 3n values.
    long[] tiffCmap = (long[])tIFD.getFieldValue (TiffField.COLOR_MAP_TAG);
    int tiffCmapLength = tiffCmap.length;
    int numEntries = tiffCmapLength / 3;
    int gOffset = numEntries;
    int bOffset = 2 * numEntries;
    byte[] cmap = new byte[tiffCmapLength];

    if (numEntries > 256)
        Debug.println ("WARNING: ColorMapEntries=" + numEntries + "exceeds 256 (8bit)");

    // Interleaves the three planes into RGB triples, keeping each high byte: for 2 entries
    // [r0,r1,g0,g1,b0,b1] becomes [r0,g0,b0,r1,g1,b1], and 0xFF00 becomes 0xFF.
    for (int i = 0; i < numEntries; i++) {
        cmap[3*i  ] = (byte)(int)(tiffCmap[i] >> 8);
        cmap[3*i+1] = (byte)(int)(tiffCmap[i + gOffset] >> 8);
        cmap[3*i+2] = (byte)(int)(tiffCmap[i + bOffset] >> 8);
        }

    return cmap;
    }

public byte[] getRawImageData (ImageProperties iProps)
                                                throws IOException, ImageException {
    byte[] rawImageData = tIFD.getImageData();
    long[] defValue = new long[]{0};    // default for optional fields
    CompressionScheme cScheme;
    Debug.println ("TiffDecoder.getRawImageData: CompressionType=" + compresType);

    // With properties from getImageProperties, 1 here means TIFF FillOrder 2, so the data is
    // converted before the schemes see it.
    if (iProps.getFillOrder() == 1) {   // low-order bits first
        ReverseFill.convertToMSB (rawImageData);
        }

    switch (compresType) {
        case TiffField.C_RAW:
            return rawImageData;        // does not need uncompression
        case TiffField.C_CCITT1D:
            cScheme = new Ccitt1DCScheme (rawImageData, iProps.getXSize(),
                        iProps.getScanLineSize(), iProps.getYSize());
            break;
        case TiffField.C_CCITTG3:
            // An absent T4Options field defaults to 0; bit 0 set selects the 2D scheme, clear
            // selects 1D.
            long t4Options = ((long[])tIFD.getFieldValue (TiffField.T4_OPTIONS_TAG,
                                                          defValue))[0];

            if ((t4Options & 0x1L) == 0x1L)
                cScheme = new CcittG3CScheme (rawImageData, iProps.getXSize(),
                          iProps.getScanLineSize(), iProps.getYSize());
            else
                cScheme = new Ccitt1DG3CScheme (rawImageData, iProps.getXSize(),
                          iProps.getScanLineSize(), iProps.getYSize());

            cScheme.setOptions (t4Options);
            break;
        case TiffField.C_CCITTG4:
            long t6Options = ((long[])tIFD.getFieldValue (TiffField.T6_OPTIONS_TAG,
                                                          defValue))[0];

            CcittG4CScheme tmpCS = new CcittG4CScheme (rawImageData, iProps.getXSize(),
                                      iProps.getScanLineSize(), iProps.getYSize());
            tmpCS.setOptions (t6Options);

            tmpCS.rowsPerStrip = ((long[])tIFD.getFieldValue (
                                            TiffField.ROWS_PER_STRIP_TAG, defValue))[0];
            // Cloned so the prefix sum below does not rewrite the array the directory returned.
            tmpCS.stripCummCounts = ((long[])tIFD.getFieldValue (
                                            TiffField.STRIP_BYTE_COUNTS_TAG)).clone();

            // Turns per-strip byte counts into running totals: [100, 80, 120] becomes [100, 180,
            // 300].
            for (int i = 1; i < tmpCS.stripCummCounts.length; i++)
                tmpCS.stripCummCounts[i] += tmpCS.stripCummCounts[i-1];

            Debug.println ("Rows/Strip=" + tmpCS.rowsPerStrip +
                            " NumStrips=" + tmpCS.stripCummCounts.length);

            cScheme = tmpCS;
            tmpCS = null;
            break;
        case TiffField.C_PACKBITS:
            cScheme = new PackBitsCScheme (rawImageData, iProps.getXSize(), iProps.getScanLineSize(),
                        iProps.getYSize());
            break;
        default:
            throw new IOException ("Unsupported: Compression type=" + compresType);
        }

    return cScheme.uncompress();
    }

public ImageProperties getImageProperties() throws TiffMissingFieldException, ImageFormatException {
    ImageProperties iProps = new ImageProperties ("TIFF");
    iProps.setXSize (tIFD.getImageWidth());
    iProps.setYSize (tIFD.getImageLength());
    iProps.setPixelSizeInSamples (tIFD.getSamplesPerPixel());
    iProps.setSampleSizeInBits (tIFD.getBitsPerSample());
    iProps.calcScanLineSizes();

    // TIFF FillOrder 1 maps to 0 and 2 maps to 1; any other value is rejected.
    int fillOrder = tIFD.getFillOrder();
    if (fillOrder == 1)
        iProps.setFillOrder (0);
    else if (fillOrder == 2)
        iProps.setFillOrder (1);
    else
        throw new ImageFormatException ("Unknown TIFF Fill Order=" + fillOrder);

    if (tIFD.getPlanarConfiguration() != 1)
        throw new ImageFormatException ("Unsupported PlanarConfiguration=2");

    // Stored before the photometric switch because adjustCMTypeForCcitt reads it.
    compresType = tIFD.getCompression();            // save for uncompress

    short tiffCMType = (short)(tIFD.getPhotometricInterpretation());
    int cmType;
    switch (tiffCMType) {
        case TiffField.PI_BLACK_IS_ZERO:
            // With the flip enabled and CCITT data, BlackIsZero becomes WhiteIsZero; the
            // fall-through then maps the result to 0 for white-is-zero or 1 for black-is-zero.
            tiffCMType = adjustCMTypeForCcitt (tiffCMType);
            // falls through
        case TiffField.PI_WHITE_IS_ZERO:
            cmType = tiffCMType == TiffField.PI_WHITE_IS_ZERO ? 0 : 1;
            break;
        case TiffField.PI_RGB_PALETTE:
            // Palette maps to 3 and RGB to 2; every other interpretation, such as CMYK or YCbCr,
            // is rejected.
            cmType = 3;
            break;
        case TiffField.PI_RGB:
            cmType = 2;
            break;
        default:
            throw new ImageFormatException ("Unknown TIFF Photometric Interpretation type ="
                                            + tiffCMType);
        }

    iProps.setColorModelType (cmType);

    return iProps;
    }

/**
 * Enables or disables the black/white flip applied to CCITT-compressed
 * images whose Photometric Interpretation is BlackIsZero.
 */
public static void ccittBWFlip (boolean flip) {
    ccittBWFlip = flip;
    }

private short adjustCMTypeForCcitt (  short tiffCMType) {
    Debug.println ("TiffDecoder.ccittBWFlip = " + ccittBWFlip);

    // Flips only for the three CCITT compressions; called with BlackIsZero it returns WhiteIsZero,
    // while raw or PackBits data keeps the value.
    if (ccittBWFlip &&
        (compresType == TiffField.C_CCITT1D ||
         compresType == TiffField.C_CCITTG3 ||
         compresType == TiffField.C_CCITTG4)) {
        Debug.println ("TiffDecoder: B/W flipped: CCITT compress. & PI=BlackIsZero");
        tiffCMType = (tiffCMType ==
                        TiffField.PI_WHITE_IS_ZERO ? TiffField.PI_BLACK_IS_ZERO :
                        TiffField.PI_WHITE_IS_ZERO);
        }

    return tiffCMType;
    }

private void initIFD() throws IOException {
    // Bytes 4 to 7 of the header hold the unsigned offset of the first directory, read in the byte
    // order chosen in the constructor.
    raStrm.seek (4L);

    long offset = raStrm.readUnsignedInt();

    tIFD = new TiffIFD (raStrm, offset);
    tIFD.init();
    }
}
