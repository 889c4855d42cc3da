// Stand-in for the platform user service's failed logon: the failures and the user context,
// which is not logged on.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;

public class UserInitializationException extends ServiceException
{
  private final Exception[] exceptions;
  private final UserContextInterface user;

  public UserInitializationException(Exception[] exceptions, UserContextInterface user)
  {
    super("The user could not be logged on");
    this.exceptions = exceptions;
    this.user = user;
  }

  public Exception[] getExceptions()
  {
    return exceptions;
  }

  public UserContextInterface getUser()
  {
    return user;
  }
}
