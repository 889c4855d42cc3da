/*
 * Holds a log file name and level fixed at construction and returns them unchanged through the
 * LogConfigInterface getters.
 */
package com.ralnoro.report.render.pfs;

public class LogConfig implements LogConfigInterface {
    private final String _fileName;
    private final String _level;

    public LogConfig(String fileName, String level) {
        _fileName = fileName;
        _level = level;
    }

    public String getFileName() {
        return _fileName;
    }

    public String getLevel() {
        return _level;
    }
}
