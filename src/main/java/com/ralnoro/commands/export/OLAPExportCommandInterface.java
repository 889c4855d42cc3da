package com.ralnoro.commands.export;

import com.ralnoro.dataselectors.export.ExportSelectorInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

import java.io.IOException;
import java.io.Writer;

/**
 * A command that exports an OLAP result in one output format, as the export settings say.
 */
public interface OLAPExportCommandInterface {
    void export(OLAPDataSetInterface dataSet, ExportSelectorInterface settings, Writer out) throws IOException;
}
