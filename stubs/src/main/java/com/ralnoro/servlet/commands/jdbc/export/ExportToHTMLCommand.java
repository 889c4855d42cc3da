// Stand-in for the web tier's relational export command that writes an HTML table.
package com.ralnoro.servlet.commands.jdbc.export;

public class ExportToHTMLCommand extends ExportCommand {
    public ExportToHTMLCommand() {
        super("HTML");
    }
}
