/*
 * Presents an OLAP data set as a read-only Swing table: the axis numbered 0 supplies the columns,
 * the axis numbered 1 supplies the rows, and when either is absent but the axis numbered -1
 * exists, that dimension has exactly one entry. A cell is read by turning its column and row into
 * a cell ordinal and fetching that single formatted cell. The adapter listens to its data set for
 * contents changes and for "model" property events, and answers both through
 * fireTableStructureChanged. That method clears the cached column and row tuples and recomputes
 * the cached row count before notifying table listeners. Passing a null data set substitutes a
 * freshly built default one and raises the defaultModelAttached flag.
 */
package com.ralnoro.swing.models;

import com.ralnoro.ComponentException;
import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.beans.PropertyChangeSource;
import com.ralnoro.beans.PropertyChangeSupport;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.collection.ContentsChangedSource;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.storage.olap.embedded.OLAPDataSet;
import com.ralnoro.table.StaticRowLabelInterface;
import com.ralnoro.table.TableException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.AbstractTableModel;

/**
 * The tuple arrays and currentRowCount are caches that stay valid only until the next
 * fireTableStructureChanged; getColumnCount, by contrast, is recomputed on every call.
 */
public class OLAPTableModelAdapter
	extends AbstractTableModel
	implements OLAPDataSetInterfaceProvider,
	PropertyChangeSource,
	ViewDefaultModel,
	StaticRowLabelInterface,
	ContentsChangedListener,
	PropertyChangeListener {

	private AxisInterface[] axes;
	private TupleInterface[] colTuples;
	private TupleInterface[] rowTuples;
	protected boolean defaultModelAttached;
	protected PropertyChangeSupport propertyChangeSupport;
	protected OLAPDataSetInterface model;
	protected int currentRowCount;

	public static ExtendedBeanInfo getExtendedBeanInfo() {
		// Declares a single property entry, "model", as name and value pairs for its display name
		// and editor class. The same property serves as both the default input and the default
		// output.
		String[][][] srcArray = new String[][][]
			{
			new String[][]
				{
				new String[]
					{
					"Name", "model"},
				new String[]
					{
					"Property editor class", "com.ralnoro.beans.editors._InstanceEditor"}
			}
		};

		ExtendedBeanInfo info = new ExtendedBeanInfo();
		info.defaultInputPropertyName = "model";
		info.defaultOutputPropertyName = "model";
		info.propertyMetadata = srcArray;
		return info;
	}

	/**Constructs a new OLAP data set table model with the specified data.  If
	no data is supplied, a default OLAP data set is used instead.
	*/

	public OLAPTableModelAdapter() {
		this.initTable();
		this.setModel(null);
	}

	public OLAPTableModelAdapter(OLAPDataSetInterface model) {
		this.initTable();
		this.setModel(model);
	}

	protected void initTable() {
		this.currentRowCount = 0;
	}

	/**
	 * The flag is raised, firing its change event, before the data set is built. If construction
	 * throws OLAPException, the trace is printed and null is returned, so the axis getters then
	 * find no model and the table reports zero rows and columns.
	 */
	protected OLAPDataSetInterface newDefaultModel() {
		this.setDefaultModelAttached(true);
		try {
			return new OLAPDataSet();
		}
		catch (OLAPException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The support object is created lazily, so the fire methods do nothing until some listener has
	 * been added.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new PropertyChangeSupport(this);
		}
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (propertyChangeSupport != null) {
			propertyChangeSupport.removePropertyChangeListener(listener);
		}
	}

	protected void firePropertyChange(PropertyChangeEvent event) {
		if (propertyChangeSupport != null) {
			propertyChangeSupport.processPropertyChange(event);
		}
	}

	protected void firePropertyChange(
		String propertyName,
		Object oldValue,
		Object newValue) {
		if (propertyChangeSupport != null) {
			propertyChangeSupport.firePropertyChange(
				propertyName,
				oldValue,
				newValue);
		}
	}

	/**
	 * Only "model" events whose source is the current data set trigger a rebuild; events from any
	 * other source or property are ignored.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getSource().equals(getModel()) &&
			event.getPropertyName().equals("model")) {
			this.fireTableStructureChanged();
		}
	}

	public OLAPDataSetInterface getOLAPDataSetInterface() {
		return this.model;
	}

	public OLAPDataSetInterface getModel() {
		return this.model;
	}

	public boolean isDefaultModelAttached() {
		return this.defaultModelAttached;
	}

	protected void setDefaultModelAttached(boolean defaultModelAttached) {
		if (defaultModelAttached != this.defaultModelAttached) {
			this.defaultModelAttached = defaultModelAttached;
			// The old value is just the negation of the new one, which holds because the event
			// fires only when the flag actually changes.
			this.firePropertyChange(
				"defaultModelAttached",
				(this.defaultModelAttached) ? Boolean.FALSE : Boolean.TRUE,
				(this.defaultModelAttached) ? Boolean.TRUE : Boolean.FALSE);
		}
	}

	/**
	 * The sequence is: unsubscribe from the old data set, swap in the new one, subscribe to it,
	 * update the flag, rebuild, then announce. Passing the instance already held does nothing, but
	 * passing null always builds a new default instance that differs from the current one, so
	 * every null call replaces the data set and fires both events again.
	 */
	public void setModel(OLAPDataSetInterface model) {
		boolean isDefault = (model == null);
		if (isDefault) {
			model = this.newDefaultModel();
		}

		if (this.model != model) {
			if (this.model instanceof ContentsChangedSource) {
				((ContentsChangedSource)this.model).removeContentsChangedListener(this);
			}

			OLAPDataSetInterface oldModel = this.model;

			if (this.model instanceof PropertyChangeSource) {
				((PropertyChangeSource)this.model).removePropertyChangeListener(this);
			}

			this.model = model;

			if (this.model instanceof ContentsChangedSource) {
				((ContentsChangedSource)this.model).addContentsChangedListener(this);
			}

			if (this.model instanceof PropertyChangeSource) {
				((PropertyChangeSource)this.model).addPropertyChangeListener(this);
			}

			// An explicit data set clears the flag, while a default one leaves it as
			// newDefaultModel set it.
			if (!isDefault) {
				this.setDefaultModelAttached(false);
			}

			this.fireTableStructureChanged();

			this.firePropertyChange(new PropertyChangeEvent(this, "model", oldModel,this.model));
		}
	}

	/**
	 * Both tuple caches are cleared and the rows recounted, as on a structure change, and table
	 * listeners are told of it.
	 */
	public void contentsChanged(ContentsChangedEvent event) {
		this.fireTableStructureChanged();
	}

	/**
	 * With no column axis but a slicer axis, the table has one column; with neither, it has none.
	 */
	public int getColumnCount() {
		try {
			AxisInterface axis = this.getColumnAxis();
			if (axis != null) {
				return axis.getTupleCount();
			}
			else if (this.getSlicerAxis() != null) {
				return 1;
			}
			else {
				return 0;
			}
		}
		catch (OLAPException e) {
			throw new ComponentException(
				"com.ralnoro.storage.olap.OLAPException thrown in OLAPTableModelAdapter:getColumnCount()",
				e);
		}
	}

	/**
	 * Element labels are trimmed and joined with ".", so elements "East " and "Q1" give "East.Q1".
	 * Without a column axis the name is null.
	 */
	public String getColumnName(int colIndex) {
		try {
			String colName = null;
			if (getColumnAxis() != null) {
				TupleInterface tuple = this.getColumnTuples()[colIndex];
				TupleElementInterface[] tupleEl = tuple.getElements(0, -1);

				for (int i = 0; i < tupleEl.length; i++) {
					if (colName != null) {
						colName = colName + "." + tupleEl[i].getLabel().trim();
					}
					else {
						colName = tupleEl[i].getLabel().trim();
					}
				}
			}

			return colName;
		}
		catch (OLAPException e) {
			throw new ComponentException(
				"com.ralnoro.stroage.olap.OLAPException thrown in OLAPTableModelAdapter:getColumnName("
					+ colIndex
					+ ")",
				e);
		}
	}

	/**
	 * Caches are cleared and the row count refreshed before listeners are told, so a listener that
	 * immediately calls getRowCount or getColumnName sees the new structure.
	 */
	public void fireTableStructureChanged() {
		this.colTuples = null;
		this.recalculateRowCount();
		super.fireTableStructureChanged();
	}

	public int getRowCount() {
		return this.currentRowCount;
	}

	/**
	 * Called only from fireTableStructureChanged, so getRowCount stays stale until a structure
	 * change is fired.
	 */
	protected void recalculateRowCount() {
		try {
			this.rowTuples = null;
			AxisInterface axis = this.getRowAxis();
			if (axis != null) {
				this.currentRowCount = axis.getTupleCount();
			}
			else if (getSlicerAxis() != null) {
				this.currentRowCount = 1;
			}
			else {
				this.currentRowCount = 0;
			}
		}
		catch (OLAPException e) {
			throw new ComponentException(
				"com.ralnoro.storage.olap.OLAPException thrown in OLAPTableModelAdapter:recalculateRowCount()",
				e);
		}
	}

	public Object getValueAt(int row, int col) {
		try {
			Object data = null;
			OLAPDataSetInterface ds = this.getModel();
			int[] pos;

			if (this.getRowAxis() != null) {
				// The position lists the column before the row, so cell (row 2, col 3) becomes {3,
				// 2}; without a row axis only the column is passed.
				pos = new int[] { col, row };
			}
			else {
				pos = new int[] { col };
			}

			int cellOrdinal =
				OLAPUtil.calculateCellOrdinal(
					ds.getResultSetMetadata(),
					pos);
			// The range starts and ends at the same ordinal, so exactly one formatted cell is
			// requested.
			data =
				ds.getFormattedCells(cellOrdinal, cellOrdinal)[0];

			return data;
		}
		catch (OLAPException e) {
			throw new ComponentException(
				"com.ralnoro.storage.olap.OLAPException thrown in OLAPTableModelAdapter:getValueAt("
					+ row
					+ ", "
					+ col
					+ ") ",
				e);
		}

	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

	}

	/**
	  * Returns a row name for the row at the specified index
	  */

	public Object getRowLabel(int rowIndex) {
		try {
			String rowName = null;
			// Labels are built as in getColumnName, but from the row tuples; without a row axis
			// the label is null.
			if (this.getRowAxis() != null) {
				TupleInterface tuple = this.getRowTuples()[rowIndex];
				TupleElementInterface[] tupleEl = tuple.getElements(0, -1);

				for (int i = 0; i < tupleEl.length; i++) {
					if (rowName != null) {
						rowName = rowName + "." + tupleEl[i].getLabel().trim();
					}
					else {
						rowName = tupleEl[i].getLabel().trim();
					}
				}
			}

			return rowName;
		}
		catch (OLAPException e) {
			throw new ComponentException(
				"com.ralnoro.storage.olap.OLAPException thrown in OLAPTableModelAdapter:getRowName("
					+ rowIndex
					+ ")",
				e);
		}
	}

	/**
	 * Returns an array of row labels for the rows with indices [startIndex,
	 * startIndex+ (count -1)].
	 */
	public Object[] getRowLabels(int startIndex, int count) {
		try {
			if (this.model instanceof StaticRowLabelInterface) {
				return ((StaticRowLabelInterface)this.model).getRowLabels(startIndex, count);
			}
		}
		catch (TableException e) {
			throw new ComponentException(
				"com.ralnoro.table.TableException thrown in TableModelAdapter:getRowLabels("
					+ startIndex
					+ ", "
					+ count
					+ ") ",
				e);
		}

		// Without a delegate, labels are the row indices themselves: (5, 3) gives 5, 6 and 7. A
		// count of 0 gives an empty array, and a negative count makes the array creation throw
		// NegativeArraySizeException.
		Object rowLabels[] = new Object[count];
		for (int i = 0; i < count; i++) {
			rowLabels[i] = new Integer(i + startIndex);
		}
		return rowLabels;
	}

	/**
	 * Indicates whether row labels will be queried by the view.
	 */
	public boolean isRowLabelsSupported() {
		try {
			if (this.model instanceof StaticRowLabelInterface) {
				return ((StaticRowLabelInterface)this.model).isRowLabelsSupported();
			}
		}
		catch (TableException e) {
			throw new ComponentException(
				"com.ralnoro.table.TableException thrown in TableModelAdapter:isRowLabelsSupported( ) ",
				e);
		}

		// Without a delegate, row labels are reported as supported.
		return true;

	}

	/**
	 * Indicates whether row labels will be queried by the view.
	 */
	public boolean isRowsLabelSupported() {
		try {
			if (this.model instanceof StaticRowLabelInterface) {
				return ((StaticRowLabelInterface)this.model).isRowsLabelSupported();
			}
		}
		catch (TableException e) {
			throw new ComponentException(
				"com.ralnoro.table.TableException thrown in TableModelAdapter:isRowsLabelSupported( ) ",
				e);
		}

		// Without a delegate, this flag defaults to false, the opposite of isRowLabelsSupported.
		return false;
	}

	public AxisInterface getColumnAxis() {
		try {
			if ( (getModel() == null) ||
				(getModel().getResultSetMetadata() == null)) {
				return null;
			}

			else {
				// The axes returned by getAxes(0, -1) are scanned and the first one numbered 0 is
				// returned, or null if none is; the row and slicer getters below do the same for 1
				// and -1.
				AxisInterface[] tempAxes =
					getModel().getResultSetMetadata().getAxes(0, -1);

				for (int i = 0; i < tempAxes.length; i++) {
					if (tempAxes[i].getAxisNumber() == 0) {
						return tempAxes[i];
					}
				}
				return null;
			}
		}
		catch (OLAPException e) {
			throw new ComponentException(
				"com.ralnoro.storage.olap.OLAPException thrown in OLAPTableModelAdapter:getColumnAxis",
				e);
		}
	}

	public AxisInterface getRowAxis() {
		try {
			if ( (getModel() == null) ||
				(getModel().getResultSetMetadata() == null)) {
				return null;
			}

			else {
				AxisInterface[] tempAxes =
					getModel().getResultSetMetadata().getAxes(0, -1);

				for (int i = 0; i < tempAxes.length; i++) {
					if (tempAxes[i].getAxisNumber() == 1) {
						return tempAxes[i];
					}
				}
				return null;
			}
		}
		catch (OLAPException e) {
			throw new ComponentException(
				"com.ralnoro.storage.olap.OLAPException thrown in OLAPTableModelAdapter:getRowAxis",
				e);
		}
	}

	public AxisInterface getSlicerAxis() {
		try {
			if ( (getModel() == null) ||
				(getModel().getResultSetMetadata() == null)) {
				return null;
			}

			else {
				AxisInterface[] tempAxes =
					getModel().getResultSetMetadata().getAxes(0, -1);

				for (int i = 0; i < tempAxes.length; i++) {
					if (tempAxes[i].getAxisNumber() == -1) {
						return tempAxes[i];
					}
				}
				return null;
			}
		}
		catch (OLAPException e) {
			throw new ComponentException(
				"com.ralnoro.storage.olap.OLAPException thrown in OLAPTableModelAdapter:getSlicerAxis",
				e);
		}
	}

	/**
	 * Filled on first use and kept until fireTableStructureChanged clears it. A null result from
	 * the axis is returned as an empty array.
	 */
	private TupleInterface[] getColumnTuples() throws OLAPException {
		if (this.colTuples == null) {
			colTuples = this.getColumnAxis().getTuples(0, -1);
		}
		return colTuples == null ? new TupleInterface[0] : colTuples;
	}

	private TupleInterface[] getRowTuples() throws OLAPException {
		if (this.rowTuples == null) {
			this.rowTuples = this.getRowAxis().getTuples(0, -1);
		}
		return rowTuples == null ? new TupleInterface[0] : rowTuples;
	}
}
