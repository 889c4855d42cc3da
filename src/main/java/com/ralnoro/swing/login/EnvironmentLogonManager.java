package com.ralnoro.swing.login;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface;
import com.ralnoro.swing.login.negotiate.EnvironmentNegotiatorInterface;
import com.ralnoro.swing.login.negotiate.SimpleNegotiator;
import com.ralnoro.swing.login.negotiate.ValidatingNegotiator;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Manager that wraps environment discovery and logon activities.
 *
 */
public abstract class EnvironmentLogonManager extends RegistryURLLogonManager
{
	private static final Logger logger = LogManager.getLogger(EnvironmentLogonManager.class);
	
	/** Discovery delegate to use **/
	protected EnvironmentDiscoveryInterface discovery;
	
	/** Negotiation delegate to use **/
	protected EnvironmentNegotiatorInterface negotiator;
	
	/** {@code URL}s returned by the discovery mechanisms **/
	protected List<URL> urls;
	
	/** logon targets **/
	protected List<Environment> targets;
	
	/**
	 * Constructor
	 */
	public EnvironmentLogonManager()
	{
		super();
		
		// These calls run before subclass fields are initialised, so overrides must not depend on
		// instance state.
		discovery = getDefaultDiscoveryDelegate();
		negotiator = getDefaultNegotiatorDelegate();
	}
	
	/**
	 * Gets the default delegate strategy to use when performing discovery.
	 * 
	 * @return a discovery object
	 */
	public abstract EnvironmentDiscoveryInterface getDefaultDiscoveryDelegate();
	
	/**
	 * Gets the default delegate strategy to use when performing negotiation.
	 * 
	 * @return a negotiation object
	 */
	public abstract EnvironmentNegotiatorInterface getDefaultNegotiatorDelegate();
	
	/**
	 * Sets the discovery strategy to use.
	 *
	 * @param delegate a discovery strategy delegate
	 */
	public void setDiscoveryDelegate(EnvironmentDiscoveryInterface delegate)
	{
		discovery = delegate;
	}
	
	/**
	 * Sets the negotiation strategy to use.
	 *
	 * @param delegate a negotiation strategy delegate
	 */
	public void setNegotiatorDelegate(EnvironmentNegotiatorInterface delegate)
	{
		negotiator = delegate;
	}

	/**
	 * Gets the discovery strategy in use.
	 */
	public EnvironmentDiscoveryInterface getDiscoveryDelegate()
	{
		return discovery;
	}

	/**
	 * Gets the negotiation strategy in use.
	 */
	public EnvironmentNegotiatorInterface getNegotiatorDelegate()
	{
		return negotiator;
	}

	
	/**
	 * By default, this method returns the first URL in the list retrieved by the discovery mechanism or {@code null} if none is available.
	 *  
	 * @return a URL
	 */
	protected URL selectURL()
	{
		// A null or empty URL list yields null, which getLogonTargets reports as
		// NO_ENVIRONMENT_URL.
		return ( (urls == null || urls.isEmpty() ) ? null : urls.get(0) );
	}
	
	/**
	 * Initiates the discovery and negotiation sequence.
	 * 
	 * @return a list of environments or {@code null} if none is discovered
	 */
	protected List<Environment> getLogonTargets()
	{
		initPreLoginHolders();
		
        // Results from an earlier call are cleared, so a failure here never leaves stale lists
        // behind.
        urls = null;
        targets = null;

		// A local copy is used so the system property override never replaces the configured
		// negotiator.
		EnvironmentNegotiatorInterface nego = negotiator;
		
		// system property that overrides the configured negotiation strategy
		String override = System.getProperty("sas.jcl.debug.validate.environments");
		
		if (override != null)
		{
			// Only "true", in any case, selects validation. Any other value selects the simple
			// negotiator.
			boolean validate = Boolean.parseBoolean(override);
			nego = (validate ? new ValidatingNegotiator() : new SimpleNegotiator());
			
			if (logger.isInfoEnabled())
			{
				if (validate)
				{
					logger.info("Overriding configured negotiation strategy; simple validation will be used instead");
				}
				else
				{
					logger.info("Overriding configured negotiation strategy; no validation will be used instead");
				}
			}
		}
		
        try
        {
            urls = discovery.getEnvironmentURLs(null);

            URL selected = selectURL();

            if (selected == null)
            {
        		// With no URL a failure package is saved and targets stays null, which is what the
        		// method returns.
        		savePackage(new LogonPackage(LogonStatus.NO_ENVIRONMENT_URL, null, null, null, null, null,null));
            }
            else
            {
                targets = nego.getEnvironments(selected, null);

                if (targets != null)
                {
                    if (logger.isInfoEnabled())
                    {
                        logger.info("Filtering candidate SAS environments by platform version; this component uses " + LogonConstants.PLATFORM_VERSION);
                    }

                    ArrayList<Environment> retained = new ArrayList<Environment>(targets.size());

                    for (Environment e : targets)
                    {
                        // Only an exact string match to PLATFORM_VERSION is kept. An environment
                        // with a null version is rejected.
                        if (LogonConstants.PLATFORM_VERSION.equals(e.getPlatformVersion()))
                        {
                            retained.add(e);
                        }
                        else
                        {
                            if (logger.isInfoEnabled())
                            {
                                logger.info("   rejected " + e.getName() + " (platform-version=" + e.getPlatformVersion() + ")");
                            }
                        }
                    }
                    
                    targets = retained;
                }

                // An empty list is returned here, not null, while NO_ENVIRONMENTS is saved.
                if (targets == null || targets.isEmpty())
                {
                    savePackage(new LogonPackage(LogonStatus.NO_ENVIRONMENTS, null, null, null, null, null,null));
                }
            }
            return targets;
        }
        catch (Throwable t)
        {
        	// Any throwable, including one from the negotiator, becomes ENVIRONMENT_LOAD_FAILED
        	// and a null return, even if URLs were found.
        	logger.error("Exception caught while processing environment list.", t);
            savePackage(new LogonPackage(LogonStatus.ENVIRONMENT_LOAD_FAILED, null, null, null, null, null,null));
            return null;
        }
	}
}
