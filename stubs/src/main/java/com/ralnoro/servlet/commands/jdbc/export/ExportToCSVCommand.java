// Stand-in for the web tier's relational export command that writes comma-separated text.
package com.ralnoro.servlet.commands.jdbc.export;

public class ExportToCSVCommand extends ExportCommand {
    public ExportToCSVCommand() {
        super("CSV");
    }
}
