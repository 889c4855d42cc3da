package com.ralnoro.swing.login.session;

import com.ralnoro.svcs.authentication.client.CloneFailureException;
import com.ralnoro.svcs.authentication.client.CloneService;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.iwa.client.NegotiateAuthenticationClient;
import com.ralnoro.svcs.security.iwa.client.WebHttpClient;
import com.ralnoro.swing.login.LogonUtil;
import com.ralnoro.swing.login.session.iwa.IwaHttpClient40FactoryBean;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The basic implementation of the logon session handler. Handles simple credential logon scenarios
 * as well as some others, such as logon by inheritance, cloning, reconnect, an externally provided
 * context and Integrated Windows Authentication.
 * <p>
 * The authentication URL is obtained through {@link LogonUtil#getAuthenticationURL(ServiceLoaderInterface)}
 * using the service loader given to this handler.
 */
public class BasicLogonSessionHandler implements LogonSessionHandler {

	private static final Logger logger = LogManager.getLogger(BasicLogonSessionHandler.class);

    private static final String JAAS_CONFIG_PROPERTY = "java.security.auth.login.config";
    
	private String username;
	private String password;

	private AuthenticationClient referenceContext;
	private String casURL;
	
	/**
	 * When not null, represents a ticket-granting ticket that can be used to start a session.
	 */
	private String ticketGrantingTicket;	
	
	private LogonSessionType type;
	private ServiceLoaderInterface loader;
	
	
	/**
	 * The valid methods of retrieving session identity when none was provided in the scenario context.
	 */
	public enum UsageMethod {
		/**
		 * Will inherit the current user identity from the calling context.  The logoff
		 * operation logs the session out.
		 */
		INHERIT,
		/**
		 * Will clone the current user identity from the calling context, and will log
		 * it out automatically when requested.
		 */
		CLONE,
		/**
		 * Will obtain the logon identity from the provided ticket-granting-ticket.  Logging
		 * out is a no-op in this method because the session is dependent on a session that we
		 * don't control the lifecycle for.
		 */
		RECONNECT
	}
	
	
	/**
	 * The first three constants must keep the order of UsageMethod, since the ticket constructor
	 * maps between them by ordinal.
	 */
	private enum LogonSessionType {
		/**
		 * Will use the given ticket-granting-ticket of the calling context
		 * and logon therefrom.
		 */
		INHERIT,
		/**
		 * A slight variation of the inherit option. This method
		 * issues a "clone" to obtain a logon context that is safe        
		 * for logging out.
		 */
		CLONE,
		/**
		 * Will take a ticket-granting-ticket and will use that
		 * as a template for obtaining a session.
		 */
		RECONNECT,
		/**
		 * Will logon from a given username and password.
		 */
		CREDENTIAL,
		/**
		 * Will logon using an application-managed <code>AuthenticationClient</code>
		 * context that has already been constructed.
		 */
		EXTERNAL,
		/**
		 * Will logon using an integrated Windows account.
		 */
		IWA
	}
	
	/**
	 * Intializes this instance for logging on using an Integrated Windows Authentication.
	 */
	public BasicLogonSessionHandler() {
		type = LogonSessionType.IWA;
	}	
	
	/**
	 * Intializes this instance for logging on using an externally provided context.
	 * @param context - a fully initialized authentication client.  This object is returned
	 *                  as is from {@link #logon()}.
	 */
	public BasicLogonSessionHandler(AuthenticationClient context) {
		type = LogonSessionType.EXTERNAL;
		referenceContext = context;
	}	
	
	/**
	 * Intializes this instance for logging on using an inherited (clone : inherit : reconnect) session.
	 *
	 * @param ticketGrantingTicket - a valid ticket to use for obtaining a logon session.
	 * @param method - CLONE will clone the current user identity from the calling context, and will log
     *                 it out automatically when requested.  INHERIT will inherit the current user identity
     *                 from the calling context, and logs it out when requested.  
     *                 RECONNECT will obtain the logon identity from the ticket-granting-ticket (logging out is a
     *                 no-op in this method because the session is dependent on a session that we don't control).
	 */
	public BasicLogonSessionHandler(String ticketGrantingTicket, UsageMethod method) {
		// Example: CLONE has ordinal 1, so it maps to LogonSessionType.CLONE. A null method throws
		// a NullPointerException.
		type = LogonSessionType.values()[method.ordinal()];
		this.ticketGrantingTicket = ticketGrantingTicket;
	}

	/**
	 * Intializes this instance for logging on using a username and password credential pair.
	 *
	 * @param username - the username with which to obtain an authentication client context.
	 * @param password - the password with which to obtain an authentication client context.
	 */
	public BasicLogonSessionHandler(String username, String password) {
		type = LogonSessionType.CREDENTIAL;
		this.username = username;
		this.password = password;
	}	

	@Override
	public void setServiceLoader(ServiceLoaderInterface loader) {
		this.loader = loader;
	}	
	
	@Override
	public AuthenticationClient logon() {
		
		// setServiceLoader must be called first. The URL is looked up again on every logon.
		casURL = LogonUtil.getAuthenticationURL(loader);
		if (logger.isInfoEnabled()) {
			logger.info("Logon fired. Scenario is "+type+".");
		}
		switch (type) {
			case EXTERNAL : {
				return referenceContext;
			}
			case CREDENTIAL : {
				AuthenticationClient ctx = new AuthenticationClient(casURL);
				// If this throws, the password is still held. A second CREDENTIAL logon after a
				// successful one passes a null password.
				ctx.logon(username, password, false);
                /***********************************************
                 * SECURITY ALERT:                              
                 * nullify the password immediately             
                 ***********************************************/
                password = null;
                return ctx;
			}
			case RECONNECT : 	
            case INHERIT : {
            	// RECONNECT and INHERIT build the same context. They differ only in logoff.
            	AuthenticationClient ctx = new AuthenticationClient(casURL, ticketGrantingTicket);
            	return ctx;
            }
            case CLONE : {
            	AuthenticationClient ctx = new AuthenticationClient(casURL, ticketGrantingTicket);
                
                // The given session is made current while the clone service is called, so the
                // clone is taken of that session. The previous holder value is restored in the
                // finally block.
                AuthenticationClient saved = AuthenticationClientHolder.get();
                AuthenticationClientHolder.set(ctx);
                
                try {                    
                	CloneService cloneSvc = loader.loadService(CloneService.class);
                	String cloneTGT = cloneSvc.cloneCurrentSession();
                    // The returned context uses the cloned ticket, so logging it off leaves the
                    // given ticket's session alive.
                    ctx = new AuthenticationClient(casURL, cloneTGT);
                } catch (CloneFailureException ex) {
                    // Only CloneFailureException is wrapped. Any other failure from the clone call
                    // propagates unchanged.
                    throw new IllegalStateException("Failed to clone given session", ex);
                }
                finally {
                	AuthenticationClientHolder.set(saved);                    
                }
                return ctx;
            }
            case IWA : {
                String existingJAASPropertyValue = System.getProperty(JAAS_CONFIG_PROPERTY);
                if (existingJAASPropertyValue != null && logger.isInfoEnabled()) {
                    logger.info("Detected existing JAAS configuration property: "+existingJAASPropertyValue);
                }
                boolean skipJaasConfig = Boolean.getBoolean("sas.jcl.debug.bypass.auto.jaas.config");
                // A JAAS configuration is generated only when none is set and the bypass system
                // property is not "true".
                boolean generateTemporaryJAASConfig = (existingJAASPropertyValue == null && !skipJaasConfig); 
                if (generateTemporaryJAASConfig) {
                    String jaasConfigPath = LogonUtil.getIWALoginConfigurationPath();
                    System.setProperty(JAAS_CONFIG_PROPERTY, jaasConfigPath);
                    if (logger.isInfoEnabled()) {
                        logger.info("Set JAAS configuration property ("+JAAS_CONFIG_PROPERTY+") to generated file: "+jaasConfigPath);
                    }                                    
                }
                IwaHttpClient40FactoryBean factory = new IwaHttpClient40FactoryBean();
                try {
                    factory.afterPropertiesSet();
                }
                catch (Exception ex) {
                    throw new IllegalStateException("Failed to create Kerberos HTTP client instance", ex);
                }
                WebHttpClient webHttpClient = (WebHttpClient) factory.getObject();                                                    
                NegotiateAuthenticationClient ctx = new NegotiateAuthenticationClient(casURL, webHttpClient);
                try {
                    ctx.logon();
                }
                finally {
                    // leave no footprint, so remove the property
                    if (generateTemporaryJAASConfig) {
                        // The property is cleared only if this handler set it, so a value the
                        // application supplied stays in place.
                        System.clearProperty(JAAS_CONFIG_PROPERTY);
                    }
                }
                return ctx;
            }
            default : {
            	// Every constant has its own case, so this branch is reached only if a constant is
            	// added without one.
            	throw new IllegalStateException("Unclassified logon type");
            }
		}
	}
	
	@Override
	public void logoff(AuthenticationClient context) {
		if (logger.isInfoEnabled()) {
			logger.info("Logoff fired. Scenario is "+type+".");
		}
		switch (type) {
			case EXTERNAL :
			// These sessions are not owned by this handler, so logging off does nothing.
			case RECONNECT : {
				break;
			}
			case CREDENTIAL :
			case INHERIT :
			case CLONE : 
			case IWA : {
				// A null context throws a NullPointerException here.
				context.logout();
				break;
			}
			default : {
            	throw new IllegalStateException("Unclassified logon type");
			}
        }
	}
}
