// Stand-in for the web tier's relational export commands: writes the rows of a table model as
// tab- or comma-separated text, an Excel XML spreadsheet or an HTML table; with formatted data on,
// numbers and dates in the default locale's formats, else each value's raw text.
package com.ralnoro.servlet.commands.jdbc.export;

import com.ralnoro.commands.export.RelationalExportCommandV2Interface;
import com.ralnoro.dataselectors.export.ExportColumnsInterface;
import com.ralnoro.dataselectors.export.ExportHeadersFootersInterface;
import com.ralnoro.dataselectors.export.ExportSelectorInterface;
import com.ralnoro.dataselectors.export.HTMLExportCSSInfoInterface;
import com.ralnoro.dataselectors.export.HTMLExportSelectorInterface;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

public abstract class ExportCommand implements RelationalExportCommandV2Interface {
    private final String outputType;

    protected ExportCommand(String outputType) {
        this.outputType = outputType;
    }

    /** Exports the chosen columns (all if none are chosen) of the rows the settings select. */
    public void export(TableModel model, ExportSelectorInterface settings, Writer out) throws IOException {
        int[] cols = settings instanceof ExportColumnsInterface ? ((ExportColumnsInterface) settings).getColumns() : null;
        if (cols == null) {
            cols = new int[model.getColumnCount()];
            for (int i = 0; i < cols.length; i++) cols[i] = i;
        }
        String[] head = new String[cols.length];
        for (int i = 0; i < cols.length; i++) head[i] = model.getColumnName(cols[i]);
        int start = settings.getStartRow();
        int end = settings.getNRows() < 0 ? model.getRowCount() : Math.min(model.getRowCount(), start + settings.getNRows());
        List rows = new ArrayList();
        for (int r = start; r < end; r++) {
            String[] row = new String[cols.length];
            for (int i = 0; i < cols.length; i++) {
                Object v = model.getValueAt(r, cols[i]);
                row[i] = v == null ? "" : !settings.isFormattedData() ? v.toString()
                        : v instanceof Number ? NumberFormat.getInstance().format(v)
                        : v instanceof Date ? DateFormat.getDateInstance().format((Date) v) : v.toString();
            }
            rows.add(row);
        }
        write(outputType, settings, head, rows, out);
    }

    /** Writes the headers, the column names, the rows (String[] each) and the footers. */
    public static void write(String outputType, ExportSelectorInterface settings, String[] head, List rows, Writer out)
            throws IOException {
        String[] headers = null, footers = null;
        if (settings instanceof ExportHeadersFootersInterface) {
            headers = ((ExportHeadersFootersInterface) settings).getHeaders();
            footers = ((ExportHeadersFootersInterface) settings).getFooters();
        }
        boolean html = outputType.endsWith("HTML"), xml = outputType.equals("XML");
        if (html) {
            out.write("<html><head>\n");
            HTMLExportCSSInfoInterface[] css = settings instanceof HTMLExportSelectorInterface
                    ? ((HTMLExportSelectorInterface) settings).getCSSInfo() : null;
            for (int i = 0; css != null && i < css.length; i++)
                out.write("<link rel=\"stylesheet\" href=\"" + esc(css[i].getCSSURL()) + "\" type=\"" + esc(css[i].getCSSMIMEType())
                        + "\" title=\"" + esc(css[i].getCSSTitle()) + "\" media=\"" + esc(css[i].getCSSMediaList()) + "\">\n");
            out.write("</head><body>\n");
        } else if (xml) {
            out.write("<?xml version=\"1.0\"?>\n<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""
                    + " xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n<Worksheet ss:Name=\"Export\"><Table>\n");
        }
        lines(outputType, headers, out);
        if (html) out.write("<table>\n");
        row(outputType, head, true, out);
        for (int i = 0; i < rows.size(); i++) row(outputType, (String[]) rows.get(i), false, out);
        if (html) out.write("</table>\n");
        lines(outputType, footers, out);
        if (html) out.write("</body></html>\n");
        else if (xml) out.write("</Table></Worksheet>\n</Workbook>\n");
        out.flush();
    }

    private static void lines(String outputType, String[] lines, Writer out) throws IOException {
        for (int i = 0; lines != null && i < lines.length; i++) {
            if (outputType.endsWith("HTML")) out.write("<p>" + esc(lines[i]) + "</p>\n");
            else row(outputType, new String[] {lines[i]}, false, out);
        }
    }

    private static void row(String outputType, String[] cells, boolean head, Writer out) throws IOException {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < cells.length; i++) {
            String c = cells[i] == null ? "" : cells[i];
            if (outputType.equals("TSV")) {
                line.append(i > 0 ? "\t" : "").append(c.replace('\t', ' ').replace('\n', ' '));
            } else if (outputType.equals("CSV")) {
                boolean quote = c.indexOf(',') >= 0 || c.indexOf('"') >= 0 || c.indexOf('\n') >= 0;
                line.append(i > 0 ? "," : "").append(quote ? "\"" + c.replace("\"", "\"\"") + "\"" : c);
            } else if (outputType.equals("XML")) {
                line.append("<Cell><Data ss:Type=\"String\">").append(esc(c)).append("</Data></Cell>");
            } else {
                line.append(head ? "<th>" : "<td>").append(esc(c)).append(head ? "</th>" : "</td>");
            }
        }
        if (outputType.equals("XML")) out.write("<Row>" + line + "</Row>\n");
        else if (outputType.endsWith("HTML")) out.write("<tr>" + line + "</tr>\n");
        else out.write(line + "\r\n");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
