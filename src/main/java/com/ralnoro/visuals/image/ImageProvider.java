/*
 * Loads an image from a URL or an input stream. The buffered stream is first offered to
 * ImageDecoder.getDecoder. When that raises ImageFormatException, the platform's ImageIO readers
 * are tried, and the decoder's exception is rethrown only when they also return null. For decoded
 * data, the decoder's properties and raw bytes are wrapped in a raster with a matching colour
 * model.
 */
package com.ralnoro.visuals.image;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.visuals.image.decoder.ImageDecoder;

import java.awt.Image;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Loads an image from a URL or a stream. A format that an ImageDecoder knows (TIFF) is decoded
 * by it; any other goes to the platform's image readers (GIF, PNG, JPEG).
 */
@SASScope("ALL")
public class ImageProvider {
    private URL url;
    private InputStream iStrm;

    public ImageProvider(URL url) {
        this.url = url;
    }

    public ImageProvider(String url) throws IOException {
        this(new URL(url));
    }

    public ImageProvider(InputStream iStrm) {
        this.iStrm = iStrm;
    }

    public Image getImage() throws IOException, ImageException {
        // A given stream is used in place of the URL, and the finally block closes it whether or
        // not decoding succeeds.
        InputStream in = new BufferedInputStream(iStrm != null ? iStrm : url.openStream());
        try {
            ImageDecoder decoder;
            try {
                decoder = ImageDecoder.getDecoder(in);
            } catch (ImageFormatException e) {
                Image image = ImageIO.read(in);
                if (image == null)
                    throw e;
                return image;
            }
            return createImage(decoder);
        } finally {
            in.close();
        }
    }

    /**
     * Builds the image from the decoded data: grey levels or a palette for one sample per pixel
     * (1, 2, 4 or 8 bits), RGB(A) for three or four 8-bit samples.
     */
    private Image createImage(ImageDecoder decoder) throws IOException, ImageException {
        ImageProperties iProps = decoder.getImageProperties();
        byte[] data = decoder.getRawImageData(iProps);
        int w = iProps.getXSize(), h = iProps.getYSize();
        int bits = iProps.getSampleSizeInBits(), samples = iProps.getPixelSizeInSamples();
        // DataBufferByte wraps the decoder's array as it is, so the image shares those bytes.
        DataBufferByte buf = new DataBufferByte(data, data.length);
        ColorModel cm;
        WritableRaster raster;

        if (samples == 1) {
            // The palette has 2^bits entries, for example 16 for 4-bit samples.
            int n = 1 << bits;
            byte[] r = new byte[n], g = new byte[n], b = new byte[n];
            if (iProps.getColorModelType() == 3) {
                byte[] cmap = decoder.getColorMap();
                // The map is read as consecutive r, g, b byte triples, and a short map limits the
                // entries to its whole triples: 30 bytes give 10 colours.
                n = Math.min(n, cmap.length / 3);
                for (int i = 0; i < n; i++) {
                    r[i] = cmap[3 * i];
                    g[i] = cmap[3 * i + 1];
                    b[i] = cmap[3 * i + 2];
                }
            } else {
                for (int i = 0; i < n; i++) {
                    // Entry i is spread evenly over 0..255, so with 2 bits the grey levels are 0,
                    // 85, 170 and 255. Type 0 inverts them so that zero shows as white.
                    int v = i * 255 / (n - 1);
                    r[i] = g[i] = b[i] = (byte)(iProps.getColorModelType() == 0 ? 255 - v : v);
                }
            }
            cm = new IndexColorModel(bits, n, r, g, b);
            // 8-bit samples take one byte each and use the scan line size as row stride. Smaller
            // samples share bytes and need a packed raster.
            if (bits == 8)
                raster = Raster.createInterleavedRaster(buf, w, h, iProps.getScanLineSize(), 1, new int[] {0}, null);
            else
                raster = Raster.createPackedRaster(buf, w, h, bits, null);
        } else if (bits == 8 && (samples == 3 || samples == 4)) {
            int[] offsets = samples == 3 ? new int[] {0, 1, 2} : new int[] {0, 1, 2, 3};
            raster = Raster.createInterleavedRaster(buf, w, h, iProps.getScanLineSize(), samples, offsets, null);
            // Four samples are read as RGB plus non-premultiplied alpha, and three as opaque RGB.
            cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), samples == 4, false,
                    samples == 4 ? ColorModel.TRANSLUCENT : ColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
        } else {
            throw new ImageFormatException("Unsupported pixel layout: " + samples + " samples of " + bits + " bits");
        }
        return new BufferedImage(cm, raster, false, null);
    }
}
