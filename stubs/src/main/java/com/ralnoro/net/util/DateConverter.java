// Stand-in for the IOM support library's date conversion. The stand-in workspace (LocalWorkspace)
// sends date-times as milliseconds since 1970-01-01 UTC.
package com.ralnoro.net.util;

import java.util.Calendar;

public final class DateConverter
{
  public static void corbaToJava(long dateTime, Calendar calendar)
  {
    calendar.setTimeInMillis(dateTime);
  }
}
