// Stand-in for the web tier's OLAP export command that writes comma-separated text.
package com.ralnoro.servlet.commands.olap.export;

public class OLAPExportToCSVCommand extends OLAPExportCommand {
    public OLAPExportToCSVCommand() {
        super("CSV");
    }
}
