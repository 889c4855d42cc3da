package com.ralnoro.util.log;

/**
 * A logger for one name, with a method for each level.
 *
 * @see LoggerRepository
 */
public interface CommonLoggerInterface {

    void error( Object message );

    void error( Object message, Throwable t );

    void warn( Object message );

    void info( Object message );

    void debug( Object message );

    void debug( Object message, Throwable t );
}
