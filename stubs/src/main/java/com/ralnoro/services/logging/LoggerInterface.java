// Stand-in for a platform logger of one logging context.
package com.ralnoro.services.logging;

import java.io.IOException;

public interface LoggerInterface
{
  /** 10000 debug, 20000 info, 30000 warn, 40000 error, 50000 fatal. */
  void setPriority(int priority);

  void addFileOutput(String fileName, String pattern) throws IOException;

  /** target is "System.out" or "System.err". */
  void addConsoleOutput(String target, String pattern);

  boolean isDebugEnabled();

  void debug(String message);

  void warn(String message, Throwable throwable);
}
