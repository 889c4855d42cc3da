// Stand-in for the platform logging service, on log4j: a context is a log4j logger of that name.
package com.ralnoro.services.logging;

import java.io.IOException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class LoggingService implements LoggingServiceInterface
{
  public LoggerInterface getLogger(final String context)
  {
    final Logger logger = Logger.getLogger(context);
    return new LoggerInterface()
    {
      public void setPriority(int priority)
      {
        logger.setLevel(Level.toLevel(priority));
      }

      public void addFileOutput(String fileName, String pattern) throws IOException
      {
        logger.addAppender(new FileAppender(new PatternLayout(pattern), fileName));
      }

      public void addConsoleOutput(String target, String pattern)
      {
        logger.addAppender(new ConsoleAppender(new PatternLayout(pattern), target));
      }

      public boolean isDebugEnabled()
      {
        return logger.isDebugEnabled();
      }

      public void debug(String message)
      {
        logger.debug(message);
      }

      public void warn(String message, Throwable throwable)
      {
        logger.warn(message, throwable);
      }
    };
  }
}
