package com.ralnoro.swing.login;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.iwa.client.NegotiateAuthenticationClient;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each run schedules a single one-shot task for the next run, so the delay can change between
 * runs.
 */
public class IWAAdaptiveKeepAliveManager {
	private static final Logger logger = LogManager.getLogger(IWAAdaptiveKeepAliveManager.class);

	/**
	 * 30 * 1000 = 30,000 ms.
	 */
	private static final long RETRY_ON_FAILURE_DELAY_MS = 30 * 1000;
	private Timer timer;
	private NegotiateAuthenticationClient authClient;

	/**
	 * By default, reacquire a TGT every 10 minutes.
	 */
	private static final long DEFAULT_RENEW_INTERVAL = 10;
	private long renewalPeriodInMilliseconds; 

	/**
	 * Every throwable is caught and logged here, then rethrown wrapped so the caller can shorten the next delay.
	 */
	private void renew(){
		try
		{
			logger.info("Attempting ticket renewal...");
			if (AuthenticationClientHolder.get() != authClient)
			{
				logger.info("Holder does not contain targeted AuthenticationClient instance -- setting holder");
				AuthenticationClientHolder.set(authClient);
			}
			authClient.logon();
		}
		catch (Throwable t)
		{
			logger.error("Exception caught during renewal attempt",t);
			throw new RuntimeException("Ticket renewal failed", t);
		}
	}

	private void schedulePing(long delayMS){
		logger.info("Scheduling next invocation of IWA keep-alive thread...");
		try {
			// After destroy the timer is cancelled or null. Scheduling then throws, and the catch
			// below ends the chain.
			timer.schedule(new TimerTask(){
				@Override
				public void run(){
					ping();
				}
			}, delayMS);
			if (logger.isInfoEnabled()) logger.info("Next invocation of IWA keep-alive thread scheduled for a " + delayMS + " ms delay");
		} catch (Throwable t){
			// scheduling failed; stop monitoring
			logger.warn("Exception caught during scheduling of IWA keep-alive thread" + " -- shutting down the thread", t);
			destroy();
		}
	}

	private void ping(){
		logger.info("IWA keep-alive thread triggered");
		long pingDelay;
		try {
			// If we successfully refreshed, set the delay to the renewal period,
			// otherwise reset it back to the default amount of time to wait
			// for a failed refresh.
			renew();
			pingDelay = renewalPeriodInMilliseconds;
		} catch (Throwable t) {
			logger.warn("Exception caught during IWA keep-alive invocation", t);
			pingDelay = RETRY_ON_FAILURE_DELAY_MS;
			logger.warn("Ticket renewal failed -- minimum delay for next attempt set to " + pingDelay);
		}
		this.schedulePing(pingDelay);
	}

	/**
	 * Constructor
	 * 
	 * @param authClient the authentication client to refresh
	 */
	public IWAAdaptiveKeepAliveManager(NegotiateAuthenticationClient authClient)
	{
		init(IWAAdaptiveKeepAliveManager.DEFAULT_RENEW_INTERVAL, authClient);
	}

	/**
	 * Constructor
	 * 
	 * @param timeToScheduleRefetchMins how often to renew the keep alive ticket expressed in minutes
	 * @param authClient the authentication client to refresh
	 */
	public IWAAdaptiveKeepAliveManager(long timeToScheduleRefetchMins, NegotiateAuthenticationClient authClient)
	{
		init(timeToScheduleRefetchMins,authClient);
	}

	private void init(long timeToScheduleRefetchMins, NegotiateAuthenticationClient authClient)
	{
		/** Save reference to the authentication client for use on refresh. **/
		this.authClient = authClient;

		/** Calculate Renewal Period in Milliseconds. **/
		this.renewalPeriodInMilliseconds =  (timeToScheduleRefetchMins * 1 * 60 * 1000 );
		// This is a daemon timer, so it does not keep the JVM alive.
		timer = new Timer("IWA Keep-Alive Monitor", true);

		schedulePing(renewalPeriodInMilliseconds);
	}

	/**
	 * Queries whether this utility is actively monitoring an authentication client.
	 * 
	 * @return {@code true} if this is the case
	 */
	boolean isActive()
	{
		return timer != null;
	}

	/**
	 * Tears down the scheduler. This method should be invoked when the authentication client is no longer needed or its connection to the CAS server is known to have failed or been cleaned up by an external party.
	 */
	synchronized void destroy()
	{
		if (timer != null)
		{
			logger.info("IWA keep-alive thread shutting down");
			timer.cancel();
			// The timer is cleared so isActive reports false and a second destroy does nothing.
			timer = null;
		}
	}

}
