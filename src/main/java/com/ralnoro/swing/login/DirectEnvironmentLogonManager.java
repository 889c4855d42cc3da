package com.ralnoro.swing.login;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;
import com.ralnoro.swing.login.discovery.DiscoveryUtil;
import com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface;
import com.ralnoro.swing.login.negotiate.EnvironmentNegotiatorInterface;
import com.ralnoro.swing.login.negotiate.SimpleNegotiator;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler;
import com.ralnoro.swing.login.session.LogonSessionHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Simple accumulator that provides the actual details behind the fireLogon() methods.
 * 
 * 
 */
public class DirectEnvironmentLogonManager extends EnvironmentLogonManager
{
	private static final Logger logger = LogManager.getLogger(DirectEnvironmentLogonManager.class);
	
	/** default negotiation strategy; may be changed later via setNegotiatorDelegate() **/
	private static final EnvironmentNegotiatorInterface DEFAULT_NEGOTIATOR = new SimpleNegotiator();
	
    /**
     * Constructor
     */
    public DirectEnvironmentLogonManager()
    {
    	super();
    }


	/**
	 * Gets the default discovery strategy.
	 */
	@Override
	public EnvironmentDiscoveryInterface getDefaultDiscoveryDelegate()
	{
		return DiscoveryUtil.getDefaultDiscoveryDelegate();
	}

	
	/**
	 * Gets the default negotiation strategy.
	 */
	@Override
	public EnvironmentNegotiatorInterface getDefaultNegotiatorDelegate()
	{
		// One negotiator instance is shared by every manager of this class.
		return DEFAULT_NEGOTIATOR;
	}
	
	
	/**
	 * Logs on to the named environment with a user name and password.
	 */
	public LogonPackage fireLogon(String environment, String username, String password)
	{
		return fireLogon(environment, new BasicLogonSessionHandler(username, password));
	}


	/**
	 * Logs on to the named environment using the given session handler.
	 */
	public LogonPackage fireLogon(String environment, LogonSessionHandler sessionHandler)
	{
        // A package saved by an earlier call is returned unchanged.
        if (pkg!=null) return pkg;  
        // getLogonTargets records discovery failures through savePackage. The check below returns
        // that recorded result.
        getLogonTargets();
        // Something went wrong with environment look up; return
        if (pkg!=null) return pkg;
        
		Environment selected = null;
        for (Environment e : this.targets)
        {
        	// Names are compared exactly and case-sensitively. The first matching environment is
        	// used.
        	if (e.getName().equals(environment))
        	{
        		selected = e;
        		break;
        	}
        }
  		
		if (selected == null)
		{
			// An unknown environment name is saved as a failure package, so the caller gets a
			// status rather than an exception.
			return savePackage( new LogonPackage(LogonStatus.ENVIRONMENT_NOT_FOUND, null, null, null, null, null,null) );
		}
		
        try
        {
            LogonPackage pkg=LogonUtil.logon(selected, sessionHandler, getEffectiveContextFactory(), refClass);
            pkg=savePackage(pkg);
            pkg.setClearHoldersOnDispose(holderManagementEnabled);
            return pkg;
        }
        catch (LogonFailureException ex)
        {
            logger.debug("Logon exception caught.", ex);
            // The failure package keeps the selected environment, so the caller can tell which
            // target refused the credentials.
            LogonPackage pkg = new LogonPackage(LogonStatus.AUTHENTICATION_FAILED, selected, null, null, null, null,null);
            pkg=savePackage(pkg);
            return pkg;
        }
        catch (Throwable t)
        {
        	logger.debug("Exception caught.", t);
            // Unexpected failures are wrapped unchecked and no package is saved here.
            throw new IllegalStateException(t);
        }
    }
}
