// Stand-in for the platform session service: opens in-process sessions for user contexts.
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

public class SessionService implements SessionServiceInterface
{
  public SessionContextInterface newSessionContext(final UserContextInterface user)
  {
    return new SessionContextInterface()
    {
      private boolean destroyed;

      public UserContextInterface getUserContext()
      {
        return user;
      }

      public synchronized void destroy()
      {
        if (destroyed)
          throw new IllegalStateException("The session has ended");
        destroyed = true;
      }
    };
  }
}
