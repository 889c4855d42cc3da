/*
 * Exercises the data-filter adapters against one small table built by filter(): a data source
 * registry with listeners, a table model view, two-way selection syncing, column statistics,
 * format conversion, a data model adapter, and toolkit variables that read filter columns. Each
 * test builds its own fresh filter, so edits and selections made in one test never reach another.
 * Row 2 of the table holds a blank region and a NaN sales value, which the variable test reads as
 * missing values. The count column feeds the weighted, mean and frequency variables.
 */
package com.ralnoro.graphics.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.silk.data.TableDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataListenerInterface;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class DataFiltersTest {

	/**
	 * Builds a new filter over columns region, sales and count, with one format per column and
	 * none for count. The DOLLAR8.2 format on sales is what later makes 9.0 print as "$9.00".
	 */
	static TableDataFilter filter() {
		DefaultTableModel table = new DefaultTableModel(new Object[][] {
			{"north", 4.0, 2.0}, {"south", 9.0, 0.0}, {"", Double.NaN, 3.0}, {"east", 1.0, 1.0}},
			new Object[] {"region", "sales", "count"});
		return new TableDataFilter(table, new String[] {"$CHAR8.", "DOLLAR8.2", null});
	}

	@Test
	void dataSourcesByIdWithListeners() {
		DvrData data = new DvrData();
		assertEquals("Default", data.getDataSourceIdAt(0));
		List<String> events = new ArrayList<String>();
		// Records the change code and the variable count of the event's filter, or null when the
		// event carries no filter.
		DataListenerInterface listener = e -> events.add(e.change + ":" + (e.filter == null ? null : e.filter.getNumberVariables()));
		assertTrue(data.addDataListener(listener));
		// A second registration of the same listener returns false, so each change is reported
		// once.
		assertFalse(data.addDataListener(listener));
		TableDataFilter sales = filter();
		assertTrue(data.setDataSource("sales", sales.getSource(), sales, null));
		assertEquals(3, data.getDataSource("sales").getNumberVariables());
		assertEquals("sales", data.getDataSourceIdAt(1));
		assertTrue(data.setMetaData("sales", "meta"));
		assertEquals("meta", data.getMetaData("sales"));
		assertTrue(data.removeDataSource("sales"));
		assertFalse(data.removeDataSource("sales"));
		assertEquals(1, data.getNumberDataSources());
		// No filter is passed here, yet the third event still reports three variables, so a filter
		// is built for the source. The events read add (1), remove (2), add (1); setMetaData adds
		// none.
		assertTrue(data.setDataSource("table", sales.getSource(), null, null));
		assertEquals(Arrays.asList("1:3", "2:3", "1:3"), events, "the event carries the filter the factory chose");
	}

	@Test
	void tableModelOverAFilter() {
		TableDataFilter f = filter();
		// The model takes its row count, columns and names from the filter it wraps.
		Filter2TableModel model = new Filter2TableModel(f);
		assertEquals(4, model.getRowCount());
		assertEquals(3, model.getColumnCount());
		assertEquals("sales", model.getColumnName(1));
		assertEquals(9.0, model.getValueAt(1, 1));
		List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		model.addTableModelListener(events::add);
		// While read-only, setValueAt changes nothing and fires no event; the single event counted
		// later comes from the accepted edit alone.
		model.setTableEditable(false);
		model.setValueAt(7.0, 1, 1);
		assertEquals(9.0, model.getValueAt(1, 1), "a table made read-only takes no edits");
		model.setTableEditable(true);
		model.setValueAt(7.0, 1, 1);
		// The accepted edit writes through to the filter and fires one event for row 1, column 1.
		assertEquals(7.0, f.getValue(1, 1));
		assertEquals(1, events.size());
		assertEquals(1, events.get(0).getColumn());
		assertEquals(1, events.get(0).getFirstRow());
	}

	@Test
	void selectionsKeptInStepBothWays() {
		TableDataFilter f = filter();
		DefaultListSelectionModel list = new DefaultListSelectionModel();
		// The adapter copies selections from the filter to the list model and back.
		SelectionModelAdapter adapter = new SelectionModelAdapter(f, list);
		List<String> changes = new ArrayList<String>();
		adapter.addPropertyChangeListener(e -> changes.add(e.getPropertyName()));
		List<Integer> forwarded = new ArrayList<Integer>();
		TableDataFilter old = filter();
		// The listener is built on old and then moved to f, so only f's selections reach it
		// afterwards.
		new Filter2ListSelectionListener(old, e -> forwarded.add(e.getFirstIndex())).setFilter(f);

		f.setSelected(2, true);
		old.setSelected(1, true);
		assertTrue(list.isSelectedIndex(2));
		// A selection made on the filter fires one property change named DATA_MODEL_SELECTION.
		assertEquals(Arrays.asList(SelectionModelAdapter.DATA_MODEL_SELECTION), changes);
		assertEquals(Arrays.asList(2), forwarded, "only the current filter's selections are forwarded");

		// setSelectionInterval replaces the list selection, so row 2 is cleared in the filter too;
		// addSelectionInterval then adds row 3.
		list.setSelectionInterval(0, 0);
		list.addSelectionInterval(3, 3);
		assertTrue(f.isSelected(0) && f.isSelected(3));
		assertFalse(f.isSelected(2));
		// After dispose, clearing the list leaves the filter's selection as it was.
		adapter.dispose();
		list.clearSelection();
		assertTrue(f.isSelected(0), "a disposed adapter no longer copies selections");
	}

	@Test
	void statisticsFormatsAndDataModels() {
		FilterFilter2 stats = new FilterFilter2(filter());
		assertEquals(9.0, stats.getMinimumValue("sales") instanceof Double ? stats.getMaximumValue("sales") : null);
		assertEquals(1.0, stats.getMinimumValue("sales"));
		// With a limit of 2, only north and south come back.
		assertArrayEquals(new Object[] {"north", "south"}, stats.getUniqueValues("region", false, 2));
		// A null argument counts all four rows, including the row with the NaN sales value.
		assertEquals(4, stats.getNumberObservations(null));
		// Once the source is removed, statistics return null, as they do for a stats object built
		// with no source.
		assertTrue(stats.removeSource());
		assertNull(stats.getMinimumValue("sales"));
		assertNull(new FilterFilter2().getUniqueValues("sales", true));

		// FormatHandler turns a format name into a SASFormat and back into the same name. An
		// object that is not a format comes back as the same instance.
		SASFormat dollar = (SASFormat)FormatHandler.convert("DOLLAR8.2", SASFormat.class);
		assertEquals("$1,234.50", dollar.format(1234.5));
		assertEquals("DOLLAR8.2", FormatHandler.convert(dollar, String.class));
		assertSame(this, FormatHandler.convert(this, String.class));

		SSRDataAdapter adapter = new SSRDataAdapter("table");
		// getValue takes the variable first and the observation second: variable 0, observation 1
		// of {1, 2, 3} is 2.0.
		adapter.addDoubleColumn("x", "X value", "BEST8.", 1, 3, 0, new double[] {1, 2, 3});
		adapter.addStringColumn(null, null, null, 4, 0, new String[] {"a", "b", "c"});
		SgDataModel sg = (SgDataModel)adapter.getDataModel();
		assertEquals(2, sg.getNumVars());
		assertEquals(3, sg.getNumObs());
		assertEquals("x", sg.getVarName(0));
		assertEquals(2.0, sg.getValue(0, 1));
		assertEquals("c", sg.getValue(1, 2));
	}

	@Test
	void toolkitVariablesReadFilterColumns() throws Exception {
		TableDataFilter f = filter();
		GTKNumericDataFilterVariable sales = new GTKNumericDataFilterVariable();
		// A column can be bound by name, as here, or by index, as for region below.
		sales.connectFrom(f, (Object)"sales");
		assertEquals("sales", sales.getName());
		assertEquals(4, sales.getValueCount());
		assertEquals(9.0, sales.value.getValue(1));
		assertEquals("$9.00", sales.getFormat().format(9.0));
		assertTrue(sales.isRawValueMissing(2));
		// The NaN in row 2 raises MissingValueException carrying Dot, while the blank string in
		// region carries _BLANK_.
		MissingValueException missing = assertThrows(MissingValueException.class, () -> sales.value.getValue(2));
		assertSame(MissingValues.Dot, missing.getMissingValue());

		GTKStringDataFilterVariable region = new GTKStringDataFilterVariable();
		region.connectFrom(f, (Object)0);
		assertEquals("south", region.value.getValue(1));
		assertSame(MissingValues._BLANK_, assertThrows(MissingValueException.class, () -> region.value.getValue(2)).getMissingValue());

		GTKDataFilterResponseVariable weighted = new GTKDataFilterResponseVariable();
		// Row 0 gives sales 4.0 times count 2.0, which is 8.0. Row 1 has a count of 0, so it reads
		// as missing.
		weighted.connectFrom(f, "sales", "count");
		assertEquals(8.0, weighted.value.getValue(0));
		assertThrows(MissingValueException.class, () -> weighted.value.getValue(1), "a frequency of 0 is missing");

		GTKNumericDataFilterVariable count = new GTKNumericDataFilterVariable();
		count.connectFrom(f, "count");
		GTKMeanCalculatorVariable mean = new GTKMeanCalculatorVariable();
		// The mean divides the weighted value by the count: row 0 gives 8.0 / 2.0 = 4.0.
		mean.connectFrom(weighted, count);
		assertEquals(4.0, mean.value.getValue(0));

		GTKDataFilterFrequencyVariable freq = new GTKDataFilterFrequencyVariable();
		freq.connectFrom(f, "count");
		assertEquals(3.0, freq.value.getValue(2));

		// Selection and graphed state read as 1.0 or 0.0. Every row starts graphed, and
		// setGraphed(1, false) turns row 1 to 0.0.
		GTKDataFilterSelectionVariable selection = new GTKDataFilterSelectionVariable();
		selection.connectFrom(f);
		f.setSelected(3, true);
		assertEquals(1.0, selection.value.getValue(3));
		assertEquals(0.0, selection.value.getValue(0));
		GTKDataFilterGraphedVariable graphed = new GTKDataFilterGraphedVariable();
		graphed.connectFrom(f);
		f.setGraphed(1, false);
		assertEquals(1.0, graphed.value.getValue(0));
		assertEquals(0.0, graphed.value.getValue(1));
	}
}
