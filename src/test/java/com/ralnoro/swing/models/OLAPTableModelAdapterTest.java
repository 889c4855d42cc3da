/*
 * Checks that OLAPTableModelAdapter shows an OLAPDataSet as a Swing table model: axis 0 gives the
 * columns, axis 1 the rows, and the cells are formatted with the data set's cell format. It also
 * covers a slicer-only result, the empty default model and its property events, content changes
 * seen through a JTable with a row sorter, and storage errors surfaced as ComponentException.
 */
package com.ralnoro.swing.models;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.ComponentException;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.storage.olap.embedded.OLAPDataSet;

import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class OLAPTableModelAdapterTest {

	/**
	 * Three column tuples by two row tuples need 3 × 2 = 6 cells; the column name joins a tuple's
	 * parts with ".", and the trailing space in "2004 " does not appear in the expected "2004.Q1".
	 */
	private static OLAPDataSet salesByQuarterAndRegion() throws Exception {
		OLAPDataSet data = new OLAPDataSet("Sales", null);
		data.setAxis(0, new String[][] { { "2004 ", "Q1" }, { "2004", "Q2" }, { "2004", "Q3" } });
		data.setAxis(1, new String[][] { { "East" }, { "West" } });
		data.setCells(new Object[] { 1, 2, 3, 4, 5, 6 });
		data.setCellFormat(new DecimalFormat("0.00"));
		return data;
	}

	@Test
	void showsColumnsRowsAndFormattedCellsOfTheDataSet() throws Exception {
		OLAPTableModelAdapter table = new OLAPTableModelAdapter(salesByQuarterAndRegion());

		assertEquals(3, table.getColumnCount());
		assertEquals(2, table.getRowCount());
		assertEquals("2004.Q1", table.getColumnName(0));
		assertEquals("2004.Q3", table.getColumnName(2));
		assertEquals("West", table.getRowLabel(1));
		// the column index varies fastest: row 1, column 0 is the fourth cell
		assertEquals("4.00", table.getValueAt(1, 0));
		assertEquals("3.00", table.getValueAt(0, 2));
		assertFalse(table.isCellEditable(0, 0));
		assertFalse(table.isDefaultModelAttached());
	}

	@Test
	void slicerOnlyResultIsOneCell() throws Exception {
		OLAPDataSet data = new OLAPDataSet("Sales", null);
		// Axis -1 holds only the slicer, so the result is one unnamed cell; no cell format is set,
		// so 42 comes back as "42".
		data.setAxis(-1, new String[][] { { "All" } });
		data.setCells(new Object[] { 42 });
		OLAPTableModelAdapter table = new OLAPTableModelAdapter(data);

		assertEquals(1, table.getColumnCount());
		assertEquals(1, table.getRowCount());
		assertEquals("42", table.getValueAt(0, 0));
		assertNull(table.getColumnName(0));
	}

	@Test
	void newModelIsAnnouncedAfterTheRowCountChanged() throws Exception {
		// The no-argument constructor attaches an empty default model, with zero rows and zero
		// columns.
		OLAPTableModelAdapter table = new OLAPTableModelAdapter();
		assertTrue(table.isDefaultModelAttached());
		assertEquals(0, table.getRowCount());
		assertEquals(0, table.getColumnCount());

		List<Object> seen = new ArrayList<>();
		// Records each property name together with the row count at the moment the event fires, so
		// "model:2" shows the rows are already updated when "model" is announced.
		table.addPropertyChangeListener((PropertyChangeEvent e) -> seen.add(e.getPropertyName() + ":" + table.getRowCount()));
		OLAPDataSet data = salesByQuarterAndRegion();
		table.setModel(data);

		assertSame(data, table.getOLAPDataSetInterface());
		assertFalse(table.isDefaultModelAttached());
		assertTrue(seen.contains("model:2"), seen.toString());
		assertTrue(seen.contains("defaultModelAttached:0"), seen.toString());
		// the data set is no row-label source, so the labels are the row numbers
		assertArrayEquals(new Object[] { 5, 6, 7 }, table.getRowLabels(5, 3));
	}

	@Test
	void changedContentsReachTheTable() throws Exception {
		OLAPDataSet data = salesByQuarterAndRegion();
		OLAPTableModelAdapter table = new OLAPTableModelAdapter(data);
		JTable view = new JTable(table);
		view.setAutoCreateRowSorter(true);
		// Sorts by column 0 so the content change must also pass through an active row sorter.
		view.getRowSorter().toggleSortOrder(0);
		data.setAxis(1, new String[][] { { "East" }, { "West" }, { "North" } });
		data.setCells(new Object[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });
		table.contentsChanged(new ContentsChangedEvent(data));

		assertEquals(3, view.getRowCount());
		// Nine cells over three rows: view row 2, column 2 is index 2 × 3 + 2 = 8, holding 9;
		// ascending order on column 0 (1, 4, 7) keeps the model rows in place.
		assertEquals("9.00", view.getValueAt(2, 2));
	}

	@Test
	void storageFailureBecomesComponentException() throws Exception {
		OLAPDataSet data = salesByQuarterAndRegion();
		// Six cells are needed, but only two are given, so reading index 1 × 3 + 2 = 5 fails
		// inside the storage layer.
		data.setCells(new Object[] { 1, 2 });
		OLAPTableModelAdapter table = new OLAPTableModelAdapter(data);

		ComponentException e = assertThrows(ComponentException.class, () -> table.getValueAt(1, 2));
		assertTrue(e.getMessage().contains("getValueAt(1, 2)"));
	}
}
