package com.ralnoro.report.render;

import com.ralnoro.services.logging.LoggerInterface;

/**
 * Static logging facade of the render classes. It writes to the platform logger installed with
 * setLogger; until one is installed nothing is logged.
 */
public final class Logger {
    private static LoggerInterface _logger = null;

    private Logger() {
    }

    public static void setLogger(LoggerInterface logger) {
        _logger = logger;
    }

    public static boolean isDebugEnabled(Class clz) {
        return _logger != null && _logger.isDebugEnabled();
    }

    public static void debug(String message) {
        if (_logger != null) {
            _logger.debug(message);
        }
    }

    public static void warn(String message, Throwable throwable) {
        if (_logger != null) {
            _logger.warn(message, throwable);
        }
    }
}
