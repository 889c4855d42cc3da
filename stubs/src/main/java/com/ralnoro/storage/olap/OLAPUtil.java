// Stand-in for the OLAP storage client: helpers over OLAP results.
package com.ralnoro.storage.olap;

public class OLAPUtil {
	/**
	 * Cell ordinal of a position given axis by axis (axis 0 first): the column index varies
	 * fastest, so on a 3-column result position {1, 2} is cell 7.
	 */
	public static int calculateCellOrdinal(ResultSetMetadataInterface metadata, int[] position)
		throws OLAPException {
		int ordinal = 0;
		int stride = 1;
		for (int i = 0; i < position.length; i++) {
			ordinal += position[i] * stride;
			AxisInterface axis = metadata.getAxis(i);
			if (axis != null) {
				stride *= axis.getTupleCount();
			}
		}
		return ordinal;
	}
}
