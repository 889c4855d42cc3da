/*
 * Keeps an IWA ticket alive. It reads the remaining lifetime of the default GSS initiator
 * credential, schedules a task on a daemon Timer about 120 seconds before expiry, and renews the
 * ticket by calling logon on the NegotiateAuthenticationClient. The constructor starts the cycle:
 * schedulePing computes a delay and queues ping, and ping renews or waits out the expiry, then
 * calls schedulePing again, so each run queues the next. minimumPingDelay carries backoff between
 * runs. The cycle stops through destroy, which schedulePing also calls when the lifetime is
 * unknown or unlimited or scheduling throws.
 */
package com.ralnoro.swing.login;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.iwa.client.NegotiateAuthenticationClient;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;

public class IWAAdaptiveKeepAliveManager
{
   private static final Logger logger = Logger.getLogger(IWAAdaptiveKeepAliveManager.class);
   
   /**
    * The task fires this many seconds before expiry, and ping treats anything from 1 to 120
    * seconds left as the renewal range.
    */
   private static final int RENEW_PRE_EXPIRE_DELTA_SECONDS =    120;
   /**
    * Used only by the constructor, so the first ping runs almost at once whatever the ticket
    * lifetime.
    */
   private static final long MINIMUM_SCHEDULING_DELAY_MS =      100;    // 0.1 second minimum delay
   
   /**
    * On failure the backoff goes 30000, 60000, 120000, 240000, 480000 and then stays capped at
    * 600000 ms.
    */
   private static final long MINIMUM_RESCHEDULING_BASE_DELAY_MS =   30000;   // Renewal retry delay after first failure
   private static final long MAXIMUM_RESCHEDULING_RETRY_DELAY_MS =  600000;  // Maximum renewal retry delay
   private static final double RESCHEDULING_RETRY_DELAY_SCALER =    2;       // Renewal retry delay growth rate (multiplier of delay upon each failure)
   
   /**
    * ping gives up after this many renewals made once the ticket reads as expired.
    */
   private static final int MAXIMUM_EXPIRED_RENEWAL_ATTEMPTS =    3;
   
   private Timer timer;
   /**
    * Zero means the last ping succeeded; otherwise it holds the current backoff floor passed to
    * schedulePing.
    */
   private long minimumPingDelay = 0;
   private NegotiateAuthenticationClient authClient;
   
   // When set, replaces the GSS ticket queries and the renewal call
   private TestSimulator simulator = null;
   /**
    * Fakes a ticket whose lifetime starts at initialRemain seconds. A renewal succeeds only when
    * no more than renewThreshold seconds remain, and it resets the lifetime to renewRemain
    * seconds.
    */
   private static class TestSimulator
   {
      private long expires;
      private final int renewRemain;
      private final int renewThreshold;
      
      public TestSimulator(int initialRemain, int renewRemain, int renewThreshold)
      {
         this.renewRemain = renewRemain;
         this.renewThreshold = renewThreshold;
         this.expires = (1000L * initialRemain) + System.currentTimeMillis();
         System.out.println("Simulator: expires=" + new Date(expires));
      }
      
      public Integer getSecondsRemaining()
      {
         // Rounds up and clamps at zero, so 1500 ms left reports 2 and a past expiry reports 0,
         // matching the contract of the outer getSecondsRemaining.
         int remain = Math.max(0, (int)Math.ceil((expires - System.currentTimeMillis()) / 1000.0));
         System.out.println("Simulator: getSecondsRemaining=" + remain);
         return remain;
      }
      
      public void renew()
      {
         // Renewals asked for too early are denied, which lets a test drive ping into its wait and
         // retry paths.
         if (getSecondsRemaining() <= renewThreshold)
         {
            expires = (1000L * renewRemain) + System.currentTimeMillis();
            System.out.println("Simulator: renewal SUCCEEDED");
            System.out.println("Simulator: expires=" + new Date(expires));
         }
         else
         {
            System.out.println("Simulator: renewal DENIED");
         }
      }
   }
   
   // Returns:
   // - Integer.MAX_VALUE if the ticket doesn't expire
   // - null if the time until expiration can't be determined
   // - a positive number of seconds, if the expiration date is later than the time now
   // - 0 if the ticket is already expired
   private Integer getSecondsRemaining()
   {
      if (simulator != null)
      {
         return simulator.getSecondsRemaining();
      }
      Integer secsTilExpire = null;
      try
      {
         // A GSSException leaves the result null, which callers read as an unknown lifetime.
         GSSManager manager = GSSManager.getInstance();
         GSSCredential credential = manager.createCredential(GSSCredential.INITIATE_ONLY);
         secsTilExpire = credential.getRemainingLifetime();
      }
      catch (GSSException e)
      {
         logger.warn("Exception caught during IWA keep-alive call to determine remaining lifetime", e);
      }

      if (logger.isDebugEnabled())
      {
         if (secsTilExpire == null)
         {
            logger.debug("IWA ticket lifecycle status: could not be determined");
         }
         else if (secsTilExpire == Integer.MAX_VALUE)
         {
            logger.debug("IWA ticket lifecycle status: never expires");
         }
         else if (secsTilExpire == 0)
         {
            logger.debug("IWA ticket lifecycle status: expired");
         }
         else
         {
            logger.debug("IWA ticket lifecycle status: expires in " + secsTilExpire + " seconds");
         }
      }

      return secsTilExpire;
   }
   
   private void renew()
   {
      if (simulator != null)
      {
         simulator.renew();
         return;
      }
      try
      {
         logger.info("Attempting ticket renewal...");
         // The holder is pointed at this manager's client before logon, in case something else has
         // changed it since login.
         if (AuthenticationClientHolder.get() != authClient)
         {
            logger.info("Holder does not contain targetted AuthenticationClient instance -- setting holder");
            AuthenticationClientHolder.set(authClient);
         }
         authClient.logon();   // The logon call renews the IWA ticket
      }
      catch (Throwable t)
      {
         // Failures are only logged; callers judge success by re-reading the remaining lifetime
         // afterwards.
         logger.error("Exception caught during renewal attempt -- ignoring", t);
      }
   }
   
   private void schedulePing(long minimumDelayMS)
   {
      logger.info("Scheduling next invocation of IWA keep-alive thread...");
      try
      {
         Integer secsRemain = getSecondsRemaining();
         
         // Both null and unlimited lifetimes end the cycle, because no renewal time can be derived
         // from them.
         if (secsRemain == null)   
         {
            logger.warn("IWA keep-alive thread not scheduled -- could not determine the expiration time of the IWA ticket");
            destroy();
         }
         else if (secsRemain == Integer.MAX_VALUE)
         {
            logger.info("IWA keep-alive thread not scheduled -- IWA ticket has no expiration time");
            destroy();
         }
         else
         {
            if (secsRemain == 0)
            {
               logger.warn("IWA ticket is already expired -- next invocation will be scheduled with the minimum allowed delay");
            }
            // For example, 3600 seconds left gives 3480000 ms. With 60 seconds left, or with 0,
            // the negative result gives way to minimumDelayMS.
            long delay = Math.max(1000L * (secsRemain - RENEW_PRE_EXPIRE_DELTA_SECONDS), minimumDelayMS);
            // Timer runs every task on its single thread, so a ping that sleeps delays any other
            // task on this timer.
            timer.schedule(new TimerTask() {
               public void run() {
                  ping();
               }
            }, delay);
            if (logger.isInfoEnabled())
            {
               logger.info("Next invocation of IWA keep-alive thread scheduled for a " + delay + " ms delay");
            }
         }
      }
      catch (Throwable t)
      {
         logger.warn("Exception caught during scheduling of IWA keep-alive thread -- shutting down the thread", t);
         destroy();
      }
   }

   /**
    * True for 1 to 120 seconds left. Unlimited and expired tickets are excluded.
    */
   private boolean inRenewalRange(Integer secsRemain)
   {
      return (
         secsRemain != Integer.MAX_VALUE &&     // Ticket expires
         secsRemain <= RENEW_PRE_EXPIRE_DELTA_SECONDS &&    // Ticket expires soon
         secsRemain > 0                                     // Ticket isn't now expired
      );
   }
   
   private boolean isExpired(Integer secsRemain)
   {
      return (
         secsRemain == 0   // Ticket is expired
      );
   }
   
   /**
    * Runs on the timer thread. It renews once first; a renewal that takes effect pushes the
    * lifetime past 120 seconds, and the method falls through to rescheduling. Otherwise it sleeps
    * until expiry and retries. Every path ends in schedulePing, with the backoff updated according
    * to failed.
    */
   private void ping()
   {
      logger.info("IWA keep-alive thread triggered");
      boolean failed = false;
   
      try
      {
         // Try to renew the ticket once up front
         renew();
      
         // Obtain ticket expiration information
         Integer secsRemain = getSecondsRemaining();
         
         // If we failed to renew, or it was already in the pre-expiration trigger delta,
         // sleep until it is expired and then try again to renew
         if (isExpired(secsRemain) || inRenewalRange(secsRemain))
         {
            if (logger.isInfoEnabled())
            {
               logger.info("Pre-expiration renewal failed -- second remaining until expiration: " + secsRemain);
            }
            
            // Sleep until the ticket expires or is successfully renewed by another process
            while (inRenewalRange(secsRemain))
            {
               // Sleeps the full remaining time. Right after waking the ticket is usually expired,
               // unless another process renewed it, which ends the loop with more than 120
               // seconds.
               Thread.sleep((long)secsRemain * 1000L);   
               secsRemain = getSecondsRemaining();          // Check to see if another process renewed it by now
            } 
            
            // If the ticket expired while we were waiting, try to renew it
            if (isExpired(secsRemain))
            {
               logger.info("Ticket is now expired -- retrying renewal");
               int attempt = 0;
               // Up to three renew attempts, stopping early once the lifetime reads non-zero.
               while (isExpired(secsRemain) && attempt < MAXIMUM_EXPIRED_RENEWAL_ATTEMPTS)
               {
                  attempt++;
                  
                  renew();
      
                  secsRemain = getSecondsRemaining();
                  if (isExpired(secsRemain) && logger.isInfoEnabled())
                  {
                     logger.info("Post-expiration renewal attempt " + attempt + " failed");
                  }
               }
               if (isExpired(secsRemain))
               {
                  logger.error("Ticket renewal failed -- maximum number of permitted renewal attempts reached");
                  failed = true;
               }
            }
            else
            {
               logger.info("Ticket was renewed while waiting for expiration; second remaining until expiration now: " + secsRemain);
            }
         }
      }
      catch (Throwable t)
      {
         logger.warn("Exception caught during IWA keep-alive invocation", t);
         failed = true;
      }
         
      if (failed)
      {
         // The first failure starts the backoff at the base delay; later ones double it up to the
         // cap.
         if (minimumPingDelay == 0)
         {
            minimumPingDelay = MINIMUM_RESCHEDULING_BASE_DELAY_MS;
         }
         else
         {
            minimumPingDelay = Math.min((long)(minimumPingDelay * RESCHEDULING_RETRY_DELAY_SCALER), MAXIMUM_RESCHEDULING_RETRY_DELAY_MS);
         }
         logger.warn("Ticket renewal failed -- minimum delay for next attempt set to " + minimumPingDelay);
      }
      else
      {
         // A success clears the backoff, so the next delay comes only from the ticket lifetime.
         minimumPingDelay = 0;
      }
      schedulePing(minimumPingDelay);
   }
   
   public IWAAdaptiveKeepAliveManager(NegotiateAuthenticationClient authClient)
   {
      this.authClient = authClient;
      // The Timer is a daemon, so a pending ping does not keep the JVM alive.
      this.timer = new Timer("IWA Keep-Alive Monitor", true);
      schedulePing(MINIMUM_SCHEDULING_DELAY_MS);
   }
   
   public boolean isActive()
   {
      return (timer != null);
   }
   
   /**
    * Cancels the timer and drops it so that isActive returns false. Calling it again does nothing.
    */
   public synchronized void destroy()
   {
      if (timer != null)
      {
         logger.info("IWA keep-alive thread shutting down");
         timer.cancel();
         timer = null;
      }
   }
}
