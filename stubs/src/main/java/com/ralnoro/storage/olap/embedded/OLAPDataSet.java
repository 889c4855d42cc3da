// Stand-in for the OLAP storage client: an OLAP result held in memory (axes of labelled tuples and
// the cell values in ordinal order).
package com.ralnoro.storage.olap.embedded;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.storage.olap.sasmdx.TupleElement;

import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A new data set has no axes and no cells. Cells are numbered as OLAPUtil.calculateCellOrdinal
 * numbers them; a cell is formatted with the cell format when one is set, and getCells gives the
 * values as they were set.
 */
public class OLAPDataSet implements OLAPDataSetInterface {
	private String cubeName;
	private MetadataInterface databaseMetadata;
	private final List axes = new ArrayList();
	private Object[] cells = new Object[0];
	private Format cellFormat;

	private final ResultSetMetadataInterface resultSetMetadata = new ResultSetMetadataInterface() {
		public AxisInterface[] getAxes(int start, int count) {
			return (AxisInterface[]) range(axes, start, count).toArray(new AxisInterface[0]);
		}

		public AxisInterface getAxis(int axisNumber) {
			return findAxis(axisNumber);
		}
	};

	public OLAPDataSet() throws OLAPException {
	}

	public OLAPDataSet(String cubeName, MetadataInterface databaseMetadata) throws OLAPException {
		this.cubeName = cubeName;
		this.databaseMetadata = databaseMetadata;
	}

	/**
	 * Sets the axis with this number (-1 is the slicer); each tuple is given as the labels of its
	 * elements, outermost first.
	 */
	public void setAxis(int axisNumber, String[][] tuples) {
		Axis axis = findAxis(axisNumber);
		if (axis == null) {
			axis = new Axis(axisNumber);
			axes.add(axis);
		}
		axis.tuples.clear();
		for (int i = 0; i < tuples.length; i++) {
			TupleElement[] elements = new TupleElement[tuples[i].length];
			for (int j = 0; j < elements.length; j++) {
				elements[j] = new TupleElement(tuples[i][j]);
			}
			axis.tuples.add(new Tuple(elements));
		}
	}

	public void setCells(Object[] values) {
		this.cells = values.clone();
	}

	public void setCellFormat(Format cellFormat) {
		this.cellFormat = cellFormat;
	}

	public String getCubeName() {
		return cubeName;
	}

	public MetadataInterface getDatabaseMetadata() {
		return databaseMetadata;
	}

	public ResultSetMetadataInterface getResultSetMetadata() {
		return resultSetMetadata;
	}

	public Object[] getFormattedCells(int start, int end) throws OLAPException {
		Object[] formatted = getCells(start, end);
		for (int i = 0; i < formatted.length; i++) {
			Object value = formatted[i];
			formatted[i] = value == null ? "" : (cellFormat != null ? cellFormat.format(value) : value.toString());
		}
		return formatted;
	}

	public Object[] getCells(int start, int end) throws OLAPException {
		if (start < 0 || end >= cells.length || start > end) {
			throw new OLAPException("No cells " + start + " to " + end + " in a result of " + cells.length);
		}
		Object[] values = new Object[end - start + 1];
		System.arraycopy(cells, start, values, 0, values.length);
		return values;
	}

	private Axis findAxis(int axisNumber) {
		for (int i = 0; i < axes.size(); i++) {
			Axis axis = (Axis) axes.get(i);
			if (axis.number == axisNumber) {
				return axis;
			}
		}
		return null;
	}

	static List range(List list, int start, int count) {
		int end = count < 0 ? list.size() : Math.min(list.size(), start + count);
		return start >= end ? new ArrayList() : list.subList(start, end);
	}

	private static class Axis implements AxisInterface {
		final int number;
		final List tuples = new ArrayList();

		Axis(int number) {
			this.number = number;
		}

		public int getAxisNumber() {
			return number;
		}

		public int getTupleCount() {
			return tuples.size();
		}

		public TupleInterface[] getTuples(int start, int count) {
			return (TupleInterface[]) range(tuples, start, count).toArray(new TupleInterface[0]);
		}
	}

	private static class Tuple implements TupleInterface {
		final List elements;

		Tuple(TupleElement[] elements) {
			this.elements = Arrays.asList(elements);
		}

		public TupleElementInterface[] getElements(int start, int count) {
			return (TupleElementInterface[]) range(elements, start, count).toArray(new TupleElementInterface[0]);
		}
	}
}
