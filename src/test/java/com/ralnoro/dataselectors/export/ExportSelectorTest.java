/*
 * Drives the export settings adapters for tables and OLAP results, together with the command
 * factory. A test fills an adapter, asks the factory for the command of the output type, exports
 * into a StringWriter and compares the exact text, CRLF line ends included.
 */
package com.ralnoro.dataselectors.export;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.commands.export.OLAPExportCommandInterface;
import com.ralnoro.commands.export.RelationalExportCommandV2Interface;
import com.ralnoro.storage.olap.embedded.OLAPDataSet;
import com.ralnoro.table.FormattedDataReturnedInterface;
import com.ralnoro.table.FormattedInterface;

import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class ExportSelectorTest {

    /**
     * Builds rows n1 to n<rows> with ages from 21 upward; the city in row 6 holds a comma, so CSV
     * quoting shows in the output.
     */
    static DefaultTableModel table(int rows) {
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Name", "Age", "City"}, 0);
        for (int i = 1; i <= rows; i++)
            model.addRow(new Object[] {"n" + i, Integer.valueOf(20 + i), i == 6 ? "Lyon, FR" : "c" + i});
        return model;
    }

    /** A table model that shows raw, unformatted data. */
    static class RawModel extends DefaultTableModel implements FormattedInterface, FormattedDataReturnedInterface {
        /**
         * Both flags false mark the model's data as raw.
         */
        public boolean isFormattedDataUsed() { return false; }
        public boolean isFormattedDataReturned() { return false; }
    }

    @Test
    void exportsTheChosenRowRangeOfATable() throws Exception {
        RelationalExportSelectorAdapter settings = new RelationalExportSelectorAdapter();
        DefaultTableModel model = table(10);
        settings.setDataModel(model);
        settings.setOutputType(ExportSelectorInterface.EXCEL_CSV_OUTPUT_TYPE);
        settings.setIncludeRows(ExportSelectorInterface.PARTIAL_ROWS);
        // Rows are counted from 1 and the range is inclusive: 5 to 7 gives start row 4 and 3 rows.
        settings.setFromRowCount(5);
        settings.setToRowCount(7);
        settings.setColumns(new int[] {0, 2});
        settings.setHeaders(new String[] {"People"});
        settings.setFooters(new String[] {"end"});

        assertEquals(4, settings.getStartRow());
        assertEquals(3, settings.getNRows());
        // The allowed range runs from 1 to the model's 10 rows.
        assertEquals(1, settings.getMinNrows());
        assertEquals(10, settings.getMaxNrows());
        // A plain DefaultTableModel on a fresh adapter counts as formatted, with no raw data.
        assertTrue(settings.isFormattedData());
        assertFalse(settings.isRawDataAvailable());
        List cols = settings.getAvailableColumns();
        assertEquals(3, cols.size());
        // Each column entry is a String array: the header, the column index as text, then two
        // image names.
        assertArrayEquals(new String[] {"Age", "1", "CategoryItemType.gif", "CategoryItemType_disabled.gif"},
                (String[])cols.get(1));

        RelationalExportCommandV2Interface command = new ExportSelectorCommandFactory()
                .getRelationalCommand(settings.getOutputType(), getClass().getClassLoader());
        StringWriter out = new StringWriter();
        command.export(model, settings, out);
        // The header line comes first, then the names of columns 0 and 2, then rows 5 to 7 with
        // "Lyon, FR" quoted, then the footer.
        assertEquals("People\r\nName,City\r\nn5,c5\r\nn6,\"Lyon, FR\"\r\nn7,c7\r\nend\r\n", out.toString());
    }

    @Test
    void allRowsAndOpenRangesExportEverything() {
        RelationalExportSelectorAdapter settings = new RelationalExportSelectorAdapter();
        settings.setIncludeRows(ExportSelectorInterface.ALL_ROWS);
        settings.setFromRowCount(5);
        settings.setToRowCount(7);
        // With all rows chosen, the from and to counts are ignored: start row 0 and -1 rows, read
        // as no limit.
        assertEquals(0, settings.getStartRow());
        assertEquals(-1, settings.getNRows());
        settings.setIncludeRows("r");
        settings.setFromRowCount(0);
        settings.setToRowCount(0);
        assertEquals(0, settings.getStartRow());
        assertEquals(-1, settings.getNRows());
        // Without a model, the upper limit is MAX_NROWS.
        assertEquals(ExportSelectorInterface.MAX_NROWS, settings.getMaxNrows());
    }

    @Test
    void rawDataFollowsTheModel() {
        RelationalExportSelectorAdapter settings = new RelationalExportSelectorAdapter();
        settings.setDataModel(new RawModel());
        // The model's two false flags turn formatted data off and raw data on.
        assertFalse(settings.isFormattedData());
        assertTrue(settings.isRawDataAvailable());
        settings.setDataModel(table(1));
        // A model without those interfaces leaves formatted data off here, although on a fresh
        // adapter it reads as on.
        assertFalse(settings.isFormattedData());
    }

    @Test
    void exportsAnOlapResultWithItsRowAxisAsRowLimit() throws Exception {
        OLAPDataSet data = new OLAPDataSet();
        data.setAxis(0, new String[][] {{"Sales"}, {"Cost"}});
        // Axis 0 gives the columns and axis 1 gives three rows with two label levels; the cells
        // fill row by row, two per row.
        data.setAxis(1, new String[][] {{"2024", "Q1"}, {"2024", "Q2"}, {"2025", "Q1"}});
        data.setCells(new Object[] {"1", "2", "3", "4", "5", "6"});
        OLAPExportSelectorAdapter settings = new OLAPExportSelectorAdapter();
        assertEquals(ExportSelectorInterface.MAX_NROWS, settings.getMaxNrows());
        settings.setDataModel(data);
        settings.setOutputType("TSV");
        // Once the model is set, the row limit is the 3 rows of axis 1.
        assertEquals(3, settings.getMaxNrows());
        assertTrue(settings.isRawDataAvailable());
        assertTrue(settings.isRepeatRowLabels());
        settings.setIsRepeatRowLabels(false);

        OLAPExportCommandInterface command = new ExportSelectorCommandFactory()
                .getOLAPCommand(settings.getOutputType(), getClass().getClassLoader());
        StringWriter out = new StringWriter();
        command.export(data, settings, out);
        // Two empty cells stand over the two label levels. With repeating turned off, the second
        // row leaves the unchanged "2024" blank.
        assertEquals("\t\tSales\tCost\r\n2024\tQ1\t1\t2\r\n\tQ2\t3\t4\r\n2025\tQ1\t5\t6\r\n", out.toString());
    }

    @Test
    void rawDataIsExportedWhenFormattedDataIsOff() throws Exception {
        OLAPDataSet data = new OLAPDataSet();
        data.setAxis(0, new String[][] {{"Sales"}});
        data.setCells(new Object[] {1234.5});
        data.setCellFormat(new DecimalFormat("#,##0.00 'EUR'", DecimalFormatSymbols.getInstance(Locale.US)));
        OLAPExportSelectorAdapter olap = new OLAPExportSelectorAdapter();
        olap.setDataModel(data);
        OLAPExportCommandInterface olapCommand = new ExportSelectorCommandFactory().getOLAPCommand("CSV", getClass().getClassLoader());
        StringWriter out = new StringWriter();
        olapCommand.export(data, olap, out);
        // The cell format gives "1,234.50 EUR", which is quoted because of its comma.
        assertEquals("Sales\r\n\"1,234.50 EUR\"\r\n", out.toString());
        olap.setIsFormattedData(false);
        out = new StringWriter();
        olapCommand.export(data, olap, out);
        assertEquals("Sales\r\n1234.5\r\n", out.toString());

        DefaultTableModel model = new DefaultTableModel(new Object[][] {{1234.5}}, new Object[] {"Sales"});
        RelationalExportSelectorAdapter table = new RelationalExportSelectorAdapter();
        table.setDataModel(model);
        RelationalExportCommandV2Interface command = new ExportSelectorCommandFactory().getRelationalCommand("TSV", getClass().getClassLoader());
        out = new StringWriter();
        command.export(model, table, out);
        // Table cells are formatted with the default locale's number format, so the expected text
        // is built the same way and holds in any locale; TSV adds no quotes.
        assertEquals("Sales\r\n" + NumberFormat.getInstance().format(1234.5) + "\r\n", out.toString());
        table.setIsFormattedData(false);
        out = new StringWriter();
        command.export(model, table, out);
        // With formatting off, the value is written unformatted.
        assertEquals("Sales\r\n1234.5\r\n", out.toString());
    }

    @Test
    void eachOutputTypeGivesItsCommand() {
        ExportSelectorCommandFactory factory = new ExportSelectorCommandFactory();
        ClassLoader loader = getClass().getClassLoader();
        String[][] expected = {
            {"TSV", "ExportToTabSeparatedCommand"}, {"CSV", "ExportToCSVCommand"}, {"XML", "ExportToExcelXMLCommand"},
            {"HTML", "ExportToHTMLCommand"}, {"WHTML", "ExportToHTMLCommand"}};
        for (String[] e : expected) {
            assertEquals("com.ralnoro.servlet.commands.jdbc.export." + e[1],
                    factory.getRelationalCommand(e[0], loader).getClass().getName());
            assertEquals("com.ralnoro.servlet.commands.olap.export.OLAP" + e[1],
                    factory.getOLAPCommand(e[0], loader).getClass().getName());
        }
        // The lookup is case sensitive, and unknown types give null.
        assertNull(factory.getRelationalCommand("csv", loader));
        assertNull(factory.getOLAPCommand("PDF", loader));
        // Commands load through the given class loader. A null loader, or one whose parent is null
        // and so sees only bootstrap classes, yields null.
        assertNull(factory.getRelationalCommand("CSV", null));
        assertNull(factory.getOLAPCommand("CSV", new ClassLoader(null) { }));
    }
}
