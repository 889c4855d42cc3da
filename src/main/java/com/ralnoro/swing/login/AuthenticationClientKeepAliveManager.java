package com.ralnoro.swing.login;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Simple wrapper class around a timer that causes a given authentication client to perform periodic updates.
 * 
 * <strong>The session should be refreshed on a time scale shorter than the ticket timeout</strong>
 * 
 */
public class AuthenticationClientKeepAliveManager
{
    private static final Logger logger = LogManager.getLogger(AuthenticationClientKeepAliveManager.class);

	private Timer timer;

	/**
	 * Constructor
	 * 
	 * @param periodMins the delay, expressed in minutes, between pings
	 * @param authClient the authentication client to refresh
	 */
	public AuthenticationClientKeepAliveManager(int periodMins, final AuthenticationClient authClient)
	{
		// With a non-positive period the timer stays null and isActive reports false.
		timer = null;
		
		// ignored; nothing to be monitored
		if (periodMins > 0)
		{
		 	// The long literal keeps the multiplication in long. For example, 30 minutes gives
		 	// 1,800,000 ms.
		 	long periodMillis = periodMins * 60000L;
			// This is a daemon timer, so it never keeps the JVM running on its own.
			timer = new Timer("Authentication Client Keep-Alive Monitor", true);
			TimerTask task = new TimerTask()
			{
				@Override
				public void run()
				{
					AuthenticationClientKeepAliveManager.logger.info("Authentication client keep-alive thread triggered");

					try
					{
						// The task runs on the timer thread, so the holder is pointed at this
						// client before the ticket request.
						if (AuthenticationClientHolder.get() != authClient)
						{
							AuthenticationClientKeepAliveManager.logger.info("Holder does not contain targetted AuthenticationClient instance -- setting holder");
							AuthenticationClientHolder.set(authClient);
						}

						authClient.acquireTicket("http://tgt.keepali.ve");
					}
					catch (Throwable t)
					{
						// Everything is caught because an exception escaping a TimerTask ends the
						// Timer thread and cancels every later run.
						AuthenticationClientKeepAliveManager.logger.warn("Exception caught during authentication client keep-alive call", t);
					}
				}
			};
			// The first refresh comes one full period after construction, not immediately.
			timer.schedule(task, periodMillis, periodMillis);
			
			if (AuthenticationClientKeepAliveManager.logger.isInfoEnabled())
			{
				AuthenticationClientKeepAliveManager.logger.info("Authentication client keep-alive thread started with period " + periodMillis + " ms");
			}
		}
		
		
	}

	/**
	 * Queries whether this utility is actively monitoring an authentication client.
	 * 
	 * @return {@code true} if this is the case
	 */
	public boolean isActive()
	{
		return timer != null;
	}

	/**
	 * Tears down the scheduler. This method should be invoked when the authentication client is no longer needed or its connection to the CAS server is known to have failed or been cleaned up by an external party.
	 */
	public synchronized void destroy()
	{
		if (timer != null)
		{
			logger.info("CAS authentication client keep-alive thread shutting down");
			timer.cancel();
			timer = null;
		}
	}
	
}
