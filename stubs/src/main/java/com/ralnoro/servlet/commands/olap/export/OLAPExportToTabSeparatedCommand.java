// Stand-in for the web tier's OLAP export command that writes tab-separated text.
package com.ralnoro.servlet.commands.olap.export;

public class OLAPExportToTabSeparatedCommand extends OLAPExportCommand {
    public OLAPExportToTabSeparatedCommand() {
        super("TSV");
    }
}
