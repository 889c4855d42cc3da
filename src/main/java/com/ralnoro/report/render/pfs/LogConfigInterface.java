package com.ralnoro.report.render.pfs;

/**
 * Where the default logger writes (a file, or the console when the file name is null) and at
 * which level (a log4j level name; null means WARN).
 */
public interface LogConfigInterface {

    String getFileName();

    String getLevel();
}
