package com.ralnoro.commands.export;

import com.ralnoro.dataselectors.export.ExportSelectorInterface;

import java.io.IOException;
import java.io.Writer;

import javax.swing.table.TableModel;

/**
 * A command that exports the rows of a table model in one output format, as the export settings
 * say.
 */
public interface RelationalExportCommandV2Interface {
    void export(TableModel model, ExportSelectorInterface settings, Writer out) throws IOException;
}
