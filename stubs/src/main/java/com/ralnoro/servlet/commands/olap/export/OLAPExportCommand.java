// Stand-in for the web tier's OLAP export commands: lays out an OLAP result as rows (row labels,
// then the formatted cells, or the raw ones when formatted data is off) under the column tuple
// labels, and writes them as the relational commands do.
package com.ralnoro.servlet.commands.olap.export;

import com.ralnoro.commands.export.OLAPExportCommandInterface;
import com.ralnoro.dataselectors.export.ExportSelectorInterface;
import com.ralnoro.dataselectors.export.OLAPExportSelectorInterface;
import com.ralnoro.servlet.commands.jdbc.export.ExportCommand;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public abstract class OLAPExportCommand implements OLAPExportCommandInterface {
    private final String outputType;

    protected OLAPExportCommand(String outputType) {
        this.outputType = outputType;
    }

    public void export(OLAPDataSetInterface dataSet, ExportSelectorInterface settings, Writer out) throws IOException {
        boolean repeat = !(settings instanceof OLAPExportSelectorInterface)
                || ((OLAPExportSelectorInterface) settings).isRepeatRowLabels();
        List rows = new ArrayList();
        String[] head;
        try {
            ResultSetMetadataInterface md = dataSet.getResultSetMetadata();
            TupleInterface[] cols = md.getAxis(0).getTuples(0, -1);
            AxisInterface rowAxis = md.getAxis(1);
            TupleInterface[] rowTuples = rowAxis == null ? new TupleInterface[1] : rowAxis.getTuples(0, -1);
            int depth = rowAxis == null ? 0 : rowTuples[0].getElements(0, -1).length;
            head = new String[depth + cols.length];
            for (int i = 0; i < depth; i++) head[i] = "";
            for (int i = 0; i < cols.length; i++) head[depth + i] = labels(cols[i], " ");
            int start = settings.getStartRow();
            int end = settings.getNRows() < 0 ? rowTuples.length : Math.min(rowTuples.length, start + settings.getNRows());
            String[] previous = null;
            for (int r = start; r < end; r++) {
                String[] row = new String[head.length];
                String[] labels = depth == 0 ? new String[0] : labels(rowTuples[r], "\n").split("\n", -1);
                for (int i = 0; i < depth; i++)
                    row[i] = !repeat && previous != null && labels[i].equals(previous[i]) && (i == 0 || row[i - 1].isEmpty())
                            ? "" : labels[i];
                previous = labels;
                Object[] cells = settings.isFormattedData()
                        ? dataSet.getFormattedCells(r * cols.length, r * cols.length + cols.length - 1)
                        : dataSet.getCells(r * cols.length, r * cols.length + cols.length - 1);
                for (int i = 0; i < cells.length; i++) row[depth + i] = cells[i] == null ? "" : String.valueOf(cells[i]);
                rows.add(row);
            }
        } catch (OLAPException e) {
            throw new IOException(e.getMessage(), e);
        }
        ExportCommand.write(outputType, settings, head, rows, out);
    }

    private static String labels(TupleInterface tuple, String separator) throws OLAPException {
        TupleElementInterface[] elements = tuple.getElements(0, -1);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < elements.length; i++) text.append(i > 0 ? separator : "").append(elements[i].getLabel());
        return text.toString();
    }
}
