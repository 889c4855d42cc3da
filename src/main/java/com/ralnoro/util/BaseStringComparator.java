package com.ralnoro.util;

import java.util.Comparator;

/**
 * Orders objects by their text, with or without case, ascending or descending. A null counts as "".
 */
public class BaseStringComparator implements Comparator
{
  private boolean ignoreCase;
  private boolean descending;

  public BaseStringComparator(boolean ignoreCase, boolean descending)
  {
    this.ignoreCase = ignoreCase;
    this.descending = descending;
  }

  public int compare(Object o1, Object o2)
  {
    String s1 = o1 == null ? "" : o1.toString();
    String s2 = o2 == null ? "" : o2.toString();
    int result = ignoreCase ? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);
    return descending ? -result : result;
  }
}
