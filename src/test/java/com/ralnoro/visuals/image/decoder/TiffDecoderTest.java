/*
 * Tests the TIFF decoder against the JDK's ImageIO TIFF support. The tiff helper writes pictures
 * with the platform writer in several compressions and byte orders, optionally adding one extra
 * field. The decoded properties and pixels are then compared with what ImageIO.read returns for
 * the same bytes. Further tests cover a hand-built file carrying the TIFF 6 field types and the
 * static CCITT black/white flip switch, which is restored in a finally block because it is global.
 * The rest cover input through RAFileWrapper, rejection of non-TIFF bytes, the directory's inited
 * flag and LEDataInputStream.
 */
package com.ralnoro.visuals.image.decoder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.visuals.image.ImageFormatException;
import com.ralnoro.visuals.image.ImageProperties;
import com.ralnoro.visuals.image.ImageProvider;
import com.ralnoro.visuals.image.RAFileWrapper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class TiffDecoderTest {

    /** A small picture with shapes in a few colours, in the given image type. */
    static BufferedImage picture(int type) {
        // The indexed case gets a 2-bit, four-entry palette; all other types use the default
        // colour model. The width of 37 is not a multiple of 8, so a 1-bit row fills 5 bytes with
        // 3 padding bits.
        BufferedImage img = type == BufferedImage.TYPE_BYTE_INDEXED
                ? new BufferedImage(37, 21, type, new IndexColorModel(2, 4,
                        new byte[] {0, (byte)255, 0, 10}, new byte[] {0, 0, (byte)200, 20},
                        new byte[] {0, 0, 0, (byte)250}))
                : new BufferedImage(37, 21, type);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 37, 21);
        g.setColor(Color.RED);
        g.fillOval(3, 2, 20, 15);
        g.setColor(Color.BLACK);
        g.drawLine(0, 20, 36, 0);
        g.setColor(Color.BLUE);
        g.fillRect(25, 5, 9, 12);
        g.dispose();
        return img;
    }

    /** Writes the image as TIFF with the platform writer, adding the field tag=value if tag > 0. */
    static byte[] tiff(BufferedImage img, String compression, boolean littleEndian, int tag, int value) throws Exception {
        // The first TIFF writer ImageIO offers is used.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("TIFF").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        IIOMetadata meta = null;
        if (compression != null) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType(compression);
        }
        // The extra field is added to a directory built from the writer's default metadata, so the
        // remaining fields stay as the writer would write them. T4Options is built as an explicit
        // LONG field, while other tags use the single-value int constructor.
        if (tag > 0) {
            TIFFDirectory dir = TIFFDirectory.createFromMetadata(
                    writer.getDefaultImageMetadata(new ImageTypeSpecifier(img), param));
            dir.addTIFFField(tag == BaselineTIFFTagSet.TAG_T4_OPTIONS
                    ? new TIFFField(BaselineTIFFTagSet.getInstance().getTag(tag), TIFFTag.TIFF_LONG, 1, new long[] {value})
                    : new TIFFField(BaselineTIFFTagSet.getInstance().getTag(tag), value));
            meta = dir.getAsMetadata();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            out.setByteOrder(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
            writer.setOutput(out);
            writer.write(null, new IIOImage(img, null, meta), param);
        }
        writer.dispose();
        return bytes.toByteArray();
    }

    /** Same colours; grey images (linear grey in the platform reader) by their sample values. */
    static void assertSamePixels(BufferedImage expected, BufferedImage actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        // For grey images the raw sample is compared with the low byte of the decoded RGB, as the
        // doc comment notes.
        boolean grey = expected.getType() == BufferedImage.TYPE_BYTE_GRAY;
        for (int y = 0; y < expected.getHeight(); y++)
            for (int x = 0; x < expected.getWidth(); x++)
                assertEquals(grey ? expected.getRaster().getSample(x, y, 0) : expected.getRGB(x, y),
                        grey ? actual.getRGB(x, y) & 0xFF : actual.getRGB(x, y), "pixel " + x + "," + y);
    }

    /**
     * Columns: BufferedImage type constant (12 binary, 10 grey, 5 BGR, 13 indexed), compression
     * (empty means writer default), little-endian flag, extra tag and value (0 adds none),
     * expected samples per pixel, bits per sample, and minimal colour model type (checked only
     * above 1).
     */
    @ParameterizedTest
    @CsvSource({
        "12, , false, 0, 0, 1, 1, 1",               // bilevel, uncompressed
        "12, , true, 266, 2, 1, 1, 1",              // bilevel, low-order bit first
        "12, CCITT RLE, true, 0, 0, 1, 1, 1",       // CCITT 1D
        "12, CCITT T.4, false, 292, 1, 1, 1, 1",    // Group 3, 2D
        "12, CCITT T.4, true, 292, 0, 1, 1, 1",     // Group 3, 1D
        "12, CCITT T.4, false, 292, 4, 1, 1, 1",    // Group 3, 1D with aligned EOLs
        "12, CCITT T.6, true, 0, 0, 1, 1, 1",       // Group 4
        "12, CCITT T.6, false, 278, 8, 1, 1, 1",    // Group 4, strips of 8 rows
        "10, , true, 0, 0, 1, 8, 1",                // grey
        "10, PackBits, false, 278, 5, 1, 8, 1",
        "5, , true, 0, 0, 3, 8, 2",                 // RGB
        "5, PackBits, false, 0, 0, 3, 8, 2",
        "13, PackBits, true, 0, 0, 1, 8, 3",        // palette
    })
    void decodesTiffLikeThePlatformReader(int type, String compression, boolean littleEndian, int tag, int value,
            int samples, int bits, int minColorModelType) throws Exception {
        byte[] file = tiff(picture(type), compression, littleEndian, tag, value);

        ImageDecoder decoder = ImageDecoder.getDecoder(new ByteArrayInputStream(file));
        ImageProperties props = decoder.getImageProperties();
        assertEquals(37, props.getXSize());
        assertEquals(21, props.getYSize());
        assertEquals(samples, props.getPixelSizeInSamples());
        assertEquals(bits, props.getSampleSizeInBits());
        // Raw data is 21 rows of whole bytes: bilevel gives 21 × ((37 + 7) / 8) = 105, RGB gives
        // 21 × ((37·3·8 + 7) / 8) = 2331.
        assertEquals(21 * ((37 * samples * bits + 7) / 8), decoder.getRawImageData(props).length);
        if (minColorModelType > 1)
            assertEquals(minColorModelType, props.getColorModelType());

        BufferedImage expected = ImageIO.read(new ByteArrayInputStream(file));
        assertSamePixels(expected, (BufferedImage)new ImageProvider(new ByteArrayInputStream(file)).getImage());
    }

    @Test
    void stripsDecodeTwiceGreyWithAlphaAndTiff6FieldTypesAreRead() throws Exception {
        // RowsPerStrip 8 splits 21 rows into strips of 8, 8 and 5; decoding twice must give equal
        // bytes, so a decode does not disturb the next.
        byte[] strips = tiff(picture(BufferedImage.TYPE_BYTE_BINARY), "CCITT T.6", false, 278, 8);
        ImageDecoder decoder = ImageDecoder.getDecoder(new ByteArrayInputStream(strips));
        ImageProperties props = decoder.getImageProperties();
        assertArrayEquals(decoder.getRawImageData(props), decoder.getRawImageData(props));

        // The four-argument form builds grey with a non-premultiplied alpha band, so the file has
        // two samples per pixel.
        BufferedImage greyAlpha = ImageTypeSpecifier.createGrayscale(8, DataBuffer.TYPE_BYTE, false, false)
                .createBufferedImage(37, 21);
        props = ImageDecoder.getDecoder(new ByteArrayInputStream(tiff(greyAlpha, null, true, 0, 0))).getImageProperties();
        assertEquals(2, props.getPixelSizeInSamples());
        assertEquals(8, props.getSampleSizeInBits());

        for (ByteOrder order : new ByteOrder[] {ByteOrder.LITTLE_ENDIAN, ByteOrder.BIG_ENDIAN}) {
            TiffDecoder decoded = (TiffDecoder)ImageDecoder.getDecoder(new ByteArrayInputStream(tiff6Types(order)));
            assertEquals("[[-5], [1, 2, 3, 4, 5], [-2, 7], [-70000], [-0.25], [1.5], [-2.25, 1.0E10]]",
                    Arrays.deepToString(new Object[] {decoded.tIFD.getFieldValue(65000), decoded.tIFD.getFieldValue(65001),
                        decoded.tIFD.getFieldValue(65002), decoded.tIFD.getFieldValue(65003), decoded.tIFD.getFieldValue(65004),
                        decoded.tIFD.getFieldValue(65005), decoded.tIFD.getFieldValue(65006)}), order.toString());
            // The single strip holds one byte, 0x80, read back unchanged in both byte orders.
            assertArrayEquals(new byte[] {(byte)0x80}, decoded.getRawImageData(decoded.getImageProperties()));
        }
    }

    /**
     * A 1x1 grey TIFF in the byte order (the platform writer writes big-endian only) with the
     * fields 65000-65006 of the TIFF 6 types SBYTE, UNDEFINED, SSHORT, SLONG, SRATIONAL, FLOAT, DOUBLE.
     */
    static byte[] tiff6Types(ByteOrder order) {
        // The layout is a header, 13 entries of 12 bytes from offset 8, and a zero next-directory
        // offset. That directory ends at 8 + 2 + 13·12 + 4 = 170, below the out-of-line values at
        // 200–231 and the pixel byte at 250.
        ByteBuffer b = ByteBuffer.allocate(256).order(order);
        byte mark = (byte)(order == ByteOrder.LITTLE_ENDIAN ? 'I' : 'M');
        b.put(mark).put(mark).putShort((short)42).putInt(8).putShort((short)13);
        // The six baseline fields are SHORT (type 3) with count 1; the value sits in the first
        // half of the 4-byte slot and the second half is zero.
        for (int[] f : new int[][] {{256, 1}, {257, 1}, {258, 8}, {262, 1}, {273, 250}, {279, 1}})
            b.putShort((short)f[0]).putShort((short)3).putInt(1).putShort((short)f[1]).putShort((short)0);
        // The SBYTE value fits inline, so it is written into the first byte of the slot just
        // filled.
        b.putShort((short)65000).putShort((short)6).putInt(1).putInt(0).put(b.position() - 4, (byte)-5);
        // Five UNDEFINED bytes do not fit in 4, so the slot holds offset 200 and the bytes are
        // placed there.
        b.putShort((short)65001).putShort((short)7).putInt(5).putInt(200).put(200, new byte[] {1, 2, 3, 4, 5});
        b.putShort((short)65002).putShort((short)8).putInt(2).putShort((short)-2).putShort((short)7);
        b.putShort((short)65003).putShort((short)9).putInt(1).putInt(-70000);
        // The SRATIONAL needs 8 bytes: offset 208 holds numerator -1 and denominator 4, read back
        // as -0.25.
        b.putShort((short)65004).putShort((short)10).putInt(1).putInt(208).putInt(208, -1).putInt(212, 4);
        b.putShort((short)65005).putShort((short)11).putInt(1).putFloat(1.5f);
        // Two doubles take 16 bytes, stored at offsets 216 and 224.
        b.putShort((short)65006).putShort((short)12).putInt(2).putInt(216).putDouble(216, -2.25).putDouble(224, 1e10);
        b.putInt(0).put(250, (byte)0x80);
        return b.array();
    }

    @Test
    void ccittFileMarkedBlackIsZeroIsFlippedUnlessSwitchedOff() throws Exception {
        // Photometric tag 262 set to 1 (BlackIsZero) on a CCITT file. By default the decoder
        // reports colour model type 0 and inverts the pixels; with the flip switched off it
        // reports 1 and matches the platform reader.
        byte[] file = tiff(picture(BufferedImage.TYPE_BYTE_BINARY), "CCITT T.6", false, 262, 1);
        BufferedImage platform = ImageIO.read(new ByteArrayInputStream(file));
        assertEquals(0, ImageDecoder.getDecoder(new ByteArrayInputStream(file)).getImageProperties().getColorModelType());
        BufferedImage flipped = (BufferedImage)new ImageProvider(new ByteArrayInputStream(file)).getImage();
        for (int y = 0; y < 21; y++)
            for (int x = 0; x < 37; x++)
                assertEquals(platform.getRGB(x, y) ^ 0xFFFFFF, flipped.getRGB(x, y));
        TiffDecoder.ccittBWFlip(false);
        try {
            assertEquals(1, ImageDecoder.getDecoder(new ByteArrayInputStream(file)).getImageProperties().getColorModelType());
            assertSamePixels(platform, (BufferedImage)new ImageProvider(new ByteArrayInputStream(file)).getImage());
        } finally {
            TiffDecoder.ccittBWFlip(true);
        }
    }

    @Test
    void decodesFileThroughRandomAccess(@TempDir File dir) throws Exception {
        File f = new File(dir, "p.tif");
        Files.write(f.toPath(), tiff(picture(BufferedImage.TYPE_3BYTE_BGR), "PackBits", true, 0, 0));
        // try-with-resources closes the wrapper after decoding.
        try (RAFileWrapper in = new RAFileWrapper(f.getPath())) {
            assertSamePixels(ImageIO.read(f), (BufferedImage)new ImageProvider(in).getImage());
        }
    }

    @Test
    void refusesBytesThatAreNoTiff() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture(BufferedImage.TYPE_INT_RGB), "png", png);
        assertThrows(ImageFormatException.class,
                () -> ImageDecoder.getDecoder(new ByteArrayInputStream(png.toByteArray())));
        // The "II" mark is followed by a single byte, too short to hold the version and the
        // directory offset, so it is rejected as well.
        assertThrows(ImageFormatException.class,
                () -> ImageDecoder.getDecoder(new ByteArrayInputStream(new byte[] {'I', 'I', 42})));
    }

    @Test
    void directoryIsInitedOnceItsFieldsAreRead() throws Exception {
        TiffDecoder decoder = (TiffDecoder)ImageDecoder.getDecoder(new ByteArrayInputStream(
                tiff(picture(BufferedImage.TYPE_BYTE_GRAY), null, true, 0, 0)));
        assertTrue(decoder.tIFD.isInited());
        // A directory built fresh at the same offset is not inited until its fields have been
        // read.
        assertFalse(new TiffIFD(decoder.raStrm, decoder.tIFD.dirOffset).isInited());
    }

    @Test
    void readsLittleEndianValues() throws Exception {
        // Little-endian groups: 78 56 34 12 gives 0x12345678; FE FF gives -2; 41 00 gives 'A'; the
        // next eight bytes give the long; 00 00 C0 3F gives bits 0x3FC00000, which is 1.5f.
        LEDataInputStream in = new LEDataInputStream(new ByteArrayInputStream(new byte[] {
            0x78, 0x56, 0x34, 0x12, (byte)0xFE, (byte)0xFF, 0x41, 0x00,
            1, 0, 0, 0, 2, 0, 0, 0, 0, 0, (byte)0xC0, 0x3F}));
        assertEquals(0x12345678, in.readInt());
        assertEquals(-2, in.readShort());
        assertEquals('A', in.readChar());
        assertEquals(0x0000000200000001L, in.readLong());
        assertEquals(1.5f, in.readFloat());
    }
}
