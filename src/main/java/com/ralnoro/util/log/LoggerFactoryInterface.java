package com.ralnoro.util.log;

/**
 * Makes the loggers that LoggerRepository hands out.
 */
public interface LoggerFactoryInterface {

    CommonLoggerInterface createLogger( String name );
}
