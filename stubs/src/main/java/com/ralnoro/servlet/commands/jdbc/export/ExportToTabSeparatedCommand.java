// Stand-in for the web tier's relational export command that writes tab-separated text.
package com.ralnoro.servlet.commands.jdbc.export;

public class ExportToTabSeparatedCommand extends ExportCommand {
    public ExportToTabSeparatedCommand() {
        super("TSV");
    }
}
