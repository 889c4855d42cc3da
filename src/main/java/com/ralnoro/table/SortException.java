package com.ralnoro.table;

/**
 * Thrown when the rows of a table can't be sorted as asked.
 */
public class SortException extends RuntimeException
{
  public SortException(String message)
  {
    super(message);
  }
}
