// Stand-in for the platform session service's failure to lock a session.
package com.ralnoro.services.session;

public class LockingException extends Exception
{
  public LockingException(String message)
  {
    super(message);
  }
}
