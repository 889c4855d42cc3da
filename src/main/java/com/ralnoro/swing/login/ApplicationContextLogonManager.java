package com.ralnoro.swing.login;

import com.ralnoro.svcs.cluster.client.SessionUtilityServiceInterface;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler;
import com.ralnoro.swing.login.session.LogonSessionHandler;

import java.util.HashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * A simple login manager that relies on a pre-existing application context.
 * This hack allows log on to be structured/managed using the standard mechanism but can only be used
 * on a pre-target machine in which the configuration of appropriate client components has been performed.
 * 
 */
public class ApplicationContextLogonManager extends LogonManager{

	private static final Logger logger = LogManager.getLogger(ApplicationContextLogonManager.class);
	
    private ApplicationContext applicationContext=null;

	/** List of Stateful Service applications that should be refreshed via the log on wrapper and SessionUtilityService.
	 * This is to ensure the target services are kept alive for the lifetime of this client. **/
	protected HashSet<String> susApplicationNames = new HashSet<String>();
	
	/** Adds a Stateful Service application to the list of services to be refreshed by this client via the 
	 * SessionUtilityService refresh. Stateful Service names are defined via the sessionUtilityServiceAlias property
	 * of the application instance descriptors. If the Stateful Service application is already targeted
	 * no changes will be made. **/
	public void addStatefulServiceKeepAliveTarget(String registrationName) {
		susApplicationNames.add(registrationName);
	}
	/** Removes a Stateful Service application from the list of services refreshed by this client via the 
	 * SessionUtilityService refresh. Stateful Service names are defined via the sessionUtilityServiceAlias property
	 * of the application instance descriptors. **/
	public boolean removeStatefulServiceKeepAliveTarget(String registrationName)
	{
		return susApplicationNames.remove(registrationName);
	}
	/**
	 * Remove all targets from stateful service keep-alive monitor 
	 */
	public void removeAllStatefulServiceKeepAliveTargets()
	{
		susApplicationNames.clear();
	}
	/** Returns a set of all Stateful Service applications refreshed by this client via the 
	 * SessionUtilityService refresh. Stateful Service names are defined via the sessionUtilityServiceAlias property
	 * of the application instance descriptors. **/
	public Set<String> getStatefulServiceKeepAliveTargets() {
		// Returns a copy, so callers who change the returned set do not change the keep-alive
		// targets.
		return new HashSet<String>(susApplicationNames);
	}

    public ApplicationContextLogonManager(ApplicationContext applicationContext) {
        super();
        this.applicationContext=applicationContext;
    }

    /**
     * Perform logon using the pre-existing application context.
     */
    public LogonPackage fireLogon(LogonSessionHandler sessionHandler) {
        // A package saved by an earlier call is returned as is, so repeated calls do not log on
        // again.
        if (pkg!=null) return pkg;  
        initPreLoginHolders();
        try {
        	
            // This local pkg shadows the inherited field. The package used from here on is the one
            // returned by savePackage.
            LogonPackage pkg=LogonUtil.logon(applicationContext, sessionHandler, refClass);
            pkg=savePackage(pkg);
            // The context was supplied by the caller, so disposing the package must leave it open.
            pkg.setCloseApplicationContextOnDispose(false);
            pkg.setClearHoldersOnDispose(holderManagementEnabled);
            return pkg;
        } catch (LogonFailureException ex) {
            logger.info("Logon exception caught.", ex);
            // An authentication failure is returned as a package rather than thrown, and it is
            // saved the same way as a success.
            LogonPackage pkg = new LogonPackage(LogonStatus.AUTHENTICATION_FAILED, null, applicationContext, null, null, null,null);
            pkg=savePackage(pkg);
            pkg.setCloseApplicationContextOnDispose(false);
            return pkg;
        } catch (Throwable t) {
        	logger.debug("Exception caught.", t);
            // Any other failure is wrapped as unchecked and no package is saved here, so a later
            // call makes a fresh attempt.
            throw new IllegalStateException(t);
        }
    }

    /**
     * Perform logon with a user name and password against the pre-existing application context.
     */
    public LogonPackage fireLogon(String username, String password) {
        return fireLogon(new BasicLogonSessionHandler(username, password));
    }

	@Override
	protected SessionUtilityServiceInterface[] createServiceKeepAliveProxies()
	{
	   	 // A non-positive interval turns keep-alive off. An empty array is returned, never null.
	   	 if (susKeepAliveMins<=0) {
			 return new SessionUtilityServiceInterface[0];
		 }
	   	 // If there are no specific stateful services configured as targets
	   	 // then bail out of this method - i.e. no keep-alive proxies (in particular we are not
	   	 // going to use the configuration services
	   	 if ( this.susApplicationNames.isEmpty() ) return new SessionUtilityServiceInterface[0];
		// Now create the registration proxies
		LoginProxyFactory factory = new LoginProxyFactory(pkg.applicationContext,refClass.getClassLoader());
		// This reads pkg, so it needs a package saved by an earlier logon. Each target name is
		// matched against the configuration service registrations, and a name with no match throws
		// ApplicationNotFoundException. A null extension array selects the default path.
		return factory.newSessionUtilityServiceRegistrationProxies(pkg.serviceLoader.loadService( ConfigurationServiceInterface.class),susApplicationNames.toArray(new String[0]), null);
	}
}
