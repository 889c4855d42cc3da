/*
 * Runs a background timer that periodically calls sessionCheck on each given session utility proxy
 * so the stateful services behind them stay alive. The constructor starts the timer only when the
 * period is positive and at least one proxy is given. isActive reports whether a timer exists, and
 * destroy cancels it.
 */
package com.ralnoro.swing.login;

import com.ralnoro.svcs.cluster.client.SessionUtilityServiceInterface;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatefulServiceKeepAliveManager
{
   private static final Logger logger = LogManager.getLogger(StatefulServiceKeepAliveManager.class);
   private Timer timer = null;

   public StatefulServiceKeepAliveManager(final SessionUtilityServiceInterface[] susProxy, long periodMins)
   {
      if(periodMins > 0 && susProxy.length > 0)
      {
         // Minutes become milliseconds, so 5 gives 300000; the same value is the first delay and
         // the repeat interval, so the first check comes one full period after construction.
         final long periodMillis = periodMins * 60000;
         // The true flag makes this a daemon thread, so a running timer does not keep the JVM from
         // exiting.
         timer = new Timer("Stateful Service Keep-Alive Monitor", true);
         timer.schedule(new TimerTask()
         {
            public void run()
            {
               logger.info("Stateful service keep-alive thread triggered");
               for(SessionUtilityServiceInterface sus: susProxy)
               {
                  // Each call is guarded on its own, so one failing proxy neither skips the rest
                  // nor lets an exception escape the task and end the timer thread.
                  try
                  {
                     sus.sessionCheck();
                  }
                  catch(Throwable t)
                  {
                     logger.warn("Exception caught during stateful service keep-alive call", t);
                  }
               }
            }
         }, periodMillis, periodMillis);
         if(logger.isInfoEnabled())
            logger.info("Stateful service keep-alive thread started with period " + periodMillis + " ms");
      }
   }

   public boolean isActive()
   {
      return timer != null;
   }

   public synchronized void destroy()
   {
      if(timer != null)
      {
         logger.info("Stateful service keep-alive thread shutting down");
         timer.cancel();
         // Clearing the field makes isActive return false and turns later destroy calls into
         // no-ops.
         timer = null;
      }
   }
}
