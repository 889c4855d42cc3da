package com.ralnoro.visuals.image.decoder;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.visuals.image.ImageException;
import com.ralnoro.visuals.image.ImageFormatException;
import com.ralnoro.visuals.image.ImageProperties;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the image decoders. {@link #getDecoder(InputStream)} reads the signature at the start
 * of the stream and returns the decoder of that format.
 */
@SASScope("ALL")
public abstract class ImageDecoder {
    /** Bytes read to recognise a format. */
    static final int SIGNATURE_SIZE = 4;

    protected InputStream iStrm;

    protected ImageDecoder(InputStream iStrm) {
        this.iStrm = iStrm;
    }

    /**
     * Returns the decoder for the image in the stream, chosen by its signature. A stream without
     * mark support is buffered first.
     *
     * @throws ImageFormatException if no decoder knows the signature
     */
    public static ImageDecoder getDecoder(InputStream iStrm) throws IOException, ImageException {
        if (!iStrm.markSupported())
            iStrm = new BufferedInputStream(iStrm);

        byte[] iSign = new byte[SIGNATURE_SIZE];
        iStrm.mark(SIGNATURE_SIZE);
        int n = 0, r;
        while (n < SIGNATURE_SIZE && (r = iStrm.read(iSign, n, SIGNATURE_SIZE - n)) > 0)
            n += r;
        iStrm.reset();

        if (n == SIGNATURE_SIZE && TiffDecoder.matchFormat(iSign))
            return new TiffDecoder(iStrm);
        throw new ImageFormatException("Unknown image format");
    }

    /**
     * Returns true if iSign starts with the bytes of signature.
     */
    public static boolean compareBytes(byte[] signature, byte[] iSign) {
        if (iSign == null || iSign.length < signature.length)
            return false;
        for (int i = 0; i < signature.length; i++)
            if (signature[i] != iSign[i])
                return false;
        return true;
    }

    public abstract ImageProperties getImageProperties() throws IOException, ImageException;

    /**
     * Returns the uncompressed pixel data, scan line after scan line.
     */
    public abstract byte[] getRawImageData(ImageProperties iProps) throws IOException, ImageException;

    /**
     * Returns the palette as red, green, blue byte triplets.
     */
    public abstract byte[] getColorMap() throws ImageException;
}
