package com.ralnoro.util.log;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Hands out one logger per name. The first request for a name makes the logger, with the given
 * factory or, when that is null, over the log4j logger of the same name.
 */
public class LoggerRepository {

    private static final Map loggers = new HashMap();

    public static synchronized CommonLoggerInterface getLogger( String name, LoggerFactoryInterface factory ) {
        CommonLoggerInterface logger = (CommonLoggerInterface) loggers.get( name );
        if ( logger == null ) {
            logger = factory != null ? factory.createLogger( name ) : new Log4jLogger( LogManager.getLogger( name ) );
            loggers.put( name, logger );
        }
        return logger;
    }

    private static class Log4jLogger implements CommonLoggerInterface {
        private final Logger logger;

        Log4jLogger( Logger logger ) {
            this.logger = logger;
        }

        public void error( Object message ) {
            logger.error( message );
        }

        public void error( Object message, Throwable t ) {
            logger.error( message, t );
        }

        public void warn( Object message ) {
            logger.warn( message );
        }

        public void info( Object message ) {
            logger.info( message );
        }

        public void debug( Object message ) {
            logger.debug( message );
        }

        public void debug( Object message, Throwable t ) {
            logger.debug( message, t );
        }
    }
}
