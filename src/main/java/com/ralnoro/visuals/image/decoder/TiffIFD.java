/*
 * Reads one TIFF image file directory from a random-access stream and answers questions about the
 * image it describes. The constructors only record where the directory starts, and init() must run
 * before any field lookup: it seeks there, reads the entry count, parses each entry into a table
 * keyed by tag, then reads the offset of the following directory. getNextIFD builds that following
 * directory lazily and caches it, and each directory links back through prevIFD. getImageData
 * joins every strip into one byte array.
 */
package com.ralnoro.visuals.image.decoder;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.visuals.image.Debug;
import com.ralnoro.visuals.image.ImageFormatException;

import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;

@SASScope class TiffIFD {

	int count;
	long dirOffset;
  long nextDirOffset;
  RAStream iStream ;
	TiffIFD prevIFD;
  TiffIFD nextIFD;
  /**
   * Stays null until init(); keyed by tag, so a repeated tag keeps the last entry read.
   */
  Hashtable imgFields;

	public TiffIFD(RAStream iStrm, long offset) throws IOException {
			this(iStrm, offset, null);
	}

	public TiffIFD(RAStream iStrm, long offset, TiffIFD previous)
		throws IOException {
    iStream = iStrm;
    prevIFD = previous;
		nextIFD = null;

		dirOffset = offset;
		Debug.println("TiffIFD().<init>.dirOffset=" + dirOffset);
	}

  public void init() throws IOException  {

		iStream.seek(dirOffset);
		count = iStream.readUnsignedShort();
		Debug.println(" TiffIFD.init().count=" + count);
		// The count is an unsigned 16-bit value (0 to 65535) and serves as the table's initial
		// capacity.
		imgFields = new Hashtable(count);
		for (int i = 0; i < count; i++){
			TiffField tField = new TiffField(iStream);
			imgFields.put( new Integer(tField.getTag()), tField );
		}

		// The next 4 bytes hold the offset of the next IFD (0 if there is none).
		nextDirOffset = iStream.readUnsignedInt();
		Debug.println ("nextDirOffset " + nextDirOffset);

	}

	/**
	 * getField dereferences imgFields, so calling it before init() throws NullPointerException.
	 */
	public boolean isInited() {
		return (imgFields != null);
	}

	public TiffField getField(int tag) {
		return (TiffField) imgFields.get(new Integer(tag));
	}

	/**
	 * Get the value of a field.
	 *
	 * @return	the value.
	 * @throws	TiffMissingFieldException if the field doesn't have a value
	 */

	public Object getFieldValue(int tag) throws TiffMissingFieldException {
		TiffField tField = getField(tag);
		if (tField == null) {
			throw new TiffMissingFieldException(tag);
		}
		return tField.getValue();
	}

	/**
	 * Gets a value from the field of a certain tag. If the field does not exist
	 *	(null), use the default value instead.
	 *
	 * @return	the value.
	 */

	public Object getFieldValue(int tag, Object def) {
		TiffField tField = getField(tag);
		if (tField == null) {
			return def;
		}
		return tField.getValue();
	}

	public TiffIFD getNextIFD() throws IOException {
		if ( nextDirOffset == 0) {
			return (null);
		}

		// The new directory is cached, so repeated calls return the same object, but it is not
		// initialized; the caller must call init() on it.
		if (nextIFD == null) {
			nextIFD = new TiffIFD(iStream, nextDirOffset, this);
		}
		return nextIFD;
	}

  public TiffIFD getPrevIFD() {
    return prevIFD;
  }

	public int getImageLength() throws TiffMissingFieldException {
		// Field values are expected as long[] and only the first element is used, narrowed to int.
		return (int) ( ((long[]) getFieldValue(257)) [0]) ;
	}

	public int getImageWidth() throws TiffMissingFieldException {
		return (int) ( ((long[])getFieldValue(256)) [0]) ;
	}

	public int getPhotometricInterpretation() throws TiffMissingFieldException {
		return (int) ( ((long[])getFieldValue(262)) [0]) ;
	}

	public int getSamplesPerPixel() {
		// The default array is used only when the tag is absent.
		long[] def = { 1 };
		return (int) ( ((long[])getFieldValue(277, def)) [0]) ;
	}

	public int getBitsPerSample() throws ImageFormatException {
		long[] def =  { 1 };
		long[] val = (long[]) getFieldValue(258, def);
		// Every sample must share one depth: {8,8,8} returns 8, while {8,16} throws.
		for (int i = 1; i < val.length; i++)
			if (val[i] != val[0])
				throw new ImageFormatException("Unequal BitsPerSample: "
					+ val[0] + "," + val[i]);
		return (int)val[0] ;
	}

	public int getCompression()  {
		long[] def =  { 1 };
		return (int) ( ((long[])getFieldValue(259, def)) [0]) ;
	}

	public int getFillOrder()  {
		long[] def =  { 1 };
		return (int) ( ((long[])getFieldValue(266, def)) [0]) ;
	}

	public int getPlanarConfiguration() {
		long[] def =  { 1 };
		return (int) ( ((long[])getFieldValue(284, def)) [0]) ;
	}

	public byte[] getImageData() throws TiffMissingFieldException, IOException {
		long [] stripOffsets = (long[]) getFieldValue(273);
		long [] stripByteCounts = (long[]) getFieldValue(279);
		// Extra byte counts are tolerated, but all of them still add to the buffer size below.
		if (stripOffsets.length > stripByteCounts.length) {
			throw new IOException("TIFF StripByteCounts has fewer entries than StripOffsets");
		}
		long imgSize = 0;
		for (int i = 0; i < stripByteCounts.length; i++){
			if (stripByteCounts[i] < 0
				|| stripByteCounts[i] > Integer.MAX_VALUE - imgSize) {
				throw new IOException("Invalid TIFF StripByteCounts");
			}
			imgSize += stripByteCounts[i];
		}
		byte[] tmpImgData = new byte[(int) imgSize];
		int cummulativeCount = 0, actuallyRead;
		Debug.println ("Tiff NumStrips=" + stripOffsets.length);
		// Strips are copied back to back in listed order, each written at the end of the previous
		// one.
		for (int i = 0, count = 0; i < stripOffsets.length;){
			count = (int)stripByteCounts[i];
			iStream.seek(stripOffsets[i]);

			while (count != 0){
				// A single read may return fewer bytes than asked, so the loop repeats until the
				// strip is filled or -1 signals end of stream.
				actuallyRead = iStream.read(tmpImgData, cummulativeCount, count);
				if (actuallyRead != count){
					// A single read may return fewer bytes than requested
					Debug.println ("TiffIFD.getImageData():read blocked; actualRead="
					+ actuallyRead + " cumulative=" + cummulativeCount);

				}
				if (actuallyRead == -1){
					throw new EOFException();
				}
				count -= actuallyRead;
				cummulativeCount += actuallyRead;
			}
			i++;
			cummulativeCount += count;
		}
		return tmpImgData;
	}

}
