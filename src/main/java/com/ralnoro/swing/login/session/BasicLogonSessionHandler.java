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
 * Implements basic support for providing logon sessions. The behaviour
 * depends on the constructor with which it is instantiated.
 * <p>
 * For <code>INHERIT</code>, it is constructed by taking a delegated ticket.
 * This is then reused directly to build the client. The client is logged out
 * on logoff.
 * <p>
 * For <code>CLONE</code>, it is constructed by taking a delegated ticket. This
 * delegated ticket is then cloned into a new child session. The child session
 * is logged out on logoff.
 * <p>
 * For <code>RECONNECT</code>, it is constructed by taking a ticket. This is
 * then reused to produce a new client. Nothing is done on logoff.
 * <p>
 * For <code>CREDENTIAL</code>, it is constructed by taking a username, password
 * and a flag to indicate whether the logon takes part in MFA. The password is
 * dropped after the logon. The client is logged out on logoff.
 * <p>
 * For <code>EXTERNAL</code>, it is constructed using an already established
 * AuthenticationClient. The handler simply returns that instance and does
 * nothing on logoff.
 * <p>
 * For <code>IWA</code>, it is constructed without arguments and logs on using
 * a Negotiate (Kerberos) HTTP client. The client is logged out on logoff.
 * <p>
 * This class uses the <code>com.ralnoro.swing.login.LogonUtil</code> class to find
 * the authentication URL and the IWA login configuration.
 * <p>
 * The JVM property "sas.jcl.debug.bypass.auto.jaas.config" may be set to
 * <code>true</code> to avoid the automatic generation of a temporary JAAS
 * configuration. Other properties can then be used to control the JAAS config
 * (e.g. {@link #JAAS_CONFIG_PROPERTY}).
 * @see com.ralnoro.swing.login.LogonUtil
 */
public class BasicLogonSessionHandler implements LogonSessionHandler {

    
    private static final Logger logger = LogManager.getLogger(BasicLogonSessionHandler.class);
    private static final String JAAS_CONFIG_PROPERTY = "java.security.auth.login.config";
    
    private String username;
    private String password;
    private AuthenticationClient referenceContext;
    private String casURL;
    private String ticketGrantingTicket;
    private LogonSessionType type;
    private ServiceLoaderInterface loader;
    private boolean isMFAEnabled;

    private enum LogonSessionType {

        INHERIT, CLONE, RECONNECT, CREDENTIAL, EXTERNAL, IWA
    }
    
    public static enum UsageMethod {INHERIT,CLONE,RECONNECT}

    /**
     * Specifically configured for IWA based authentication.
     */
    public BasicLogonSessionHandler() {
        this.type = LogonSessionType.IWA;
    }

    /**
     * Specifically configured for external context based authentication.
     *
     * @param context the built AuthenticationClient
     */
    public BasicLogonSessionHandler(AuthenticationClient context) {

        this.type = LogonSessionType.EXTERNAL;
        this.referenceContext = context;

    }

    /**
     * Specifically configured for delegated authentication.
     *
     * @param casDelegatedTicket the ticket from a delegating client
     * @param method which method of using the casDelegatedTicket to connect the
     * client
     */
    public BasicLogonSessionHandler(String casDelegatedTicket, UsageMethod method) {
        // Relies on INHERIT, CLONE and RECONNECT being the first three LogonSessionType constants,
        // in the same order as UsageMethod. Reordering either enum silently changes which scenario
        // a caller gets.
        this.type = LogonSessionType.values()[method.ordinal()];
        this.ticketGrantingTicket = casDelegatedTicket;
    }

    /**
     * Specifically configured for manual credential based authentication.
     *
     * @param username the username to use to logon
     * @param password the password to use to logon
     */
    public BasicLogonSessionHandler(String username, String password) {
        this.type = LogonSessionType.CREDENTIAL;
        this.username = username;
        this.password = password;
    }

    /**
     * Specifically configured for manual, MFA aware, credential based
     * authentication.
     *
     * @param username the username to use to logon
     * @param password the password to use to logon
     * @param isMFAEnabled whether the client takes part in multi factor
     * authentication during the logon process.
     */
    public BasicLogonSessionHandler(String username, String password, boolean isMFAEnabled) {
        this(username, password);
        this.isMFAEnabled = isMFAEnabled;
    }

    @Override
    public void setServiceLoader(ServiceLoaderInterface loader) {
        this.loader = loader;
    }

    /**
     * Performs a logon based on the built construction. This will be based on
     * one of six configuration scenarios.
     * <p>
     * <code>INHERIT</code>: Uses the delegated (i.e. given-in-constructor)
     * ticket directly. The client is logged out via
     * {@link #logoff(com.ralnoro.svcs.security.authentication.client.AuthenticationClient) }
     *
     * @return the client for the configured scenario
     */
    @Override
    public AuthenticationClient logon() {

        // The URL is looked up again on every logon through the loader. The loader should be set
        // with setServiceLoader beforehand; CLONE also dereferences it to load the clone service.
        this.casURL = LogonUtil.getAuthenticationURL(loader);
        if (logger.isInfoEnabled()) {
            logger.info("Logon fired. Scenario is " + this.type + ".");
        }

        switch (this.type) {
            case INHERIT:
            case RECONNECT:
                // Create context based on the delegated TGT
                AuthenticationClient ctx = new AuthenticationClient(this.casURL, this.ticketGrantingTicket);
                return ctx;
            case CLONE: {
                // Clone a new session from an existing session
                ctx = new AuthenticationClient(this.casURL, this.ticketGrantingTicket);
                // The clone service acts on whatever client the holder currently has. The
                // delegated client is installed for the call, and the previous one is restored in
                // the finally block, even when cloning fails.
                AuthenticationClient saved = AuthenticationClientHolder.get();
                AuthenticationClientHolder.set(ctx);
                String cloneTGT;
                try {
                    CloneService cloneSvc = loader.loadService(CloneService.class);
                    cloneTGT = cloneSvc.cloneCurrentSession();
                    // The returned client uses the cloned ticket, so logoff ends only the child
                    // session and the delegated session stays alive.
                    ctx = new AuthenticationClient(this.casURL, cloneTGT);

                } catch (CloneFailureException ex) {
                    // Wraps the checked clone failure as unchecked, because logon() declares no
                    // exceptions.
                    throw new IllegalStateException("Failed to clone given session", ex);
                } finally {
                    AuthenticationClientHolder.set(saved);
                }
                return ctx;
            }
            case CREDENTIAL: {
                ctx = new AuthenticationClient(this.casURL);
                // MFA participation has to be set before logon, because it affects the logon
                // exchange itself.
                ctx.participateMfa(this.isMFAEnabled);
                ctx.logon(this.username, this.password, false);
                // The password is dropped after a successful logon, so a second logon() in this
                // scenario passes a null password.
                this.password = null;
                return ctx;
            }
            case EXTERNAL:
                // reuse the externally built client as is
                return this.referenceContext;
            case IWA:
                String existingJAASPropertyValue = System.getProperty(JAAS_CONFIG_PROPERTY);
                if (existingJAASPropertyValue != null
                        && logger.isInfoEnabled()) {
                    logger.info("Detected existing JAAS configuration property: " + existingJAASPropertyValue);
                }

                // When the bypass property is true, no JAAS file is generated and the existing
                // JAAS properties are used as they are.
                final boolean skipJaasConfig = Boolean.getBoolean("sas.jcl.debug.bypass.auto.jaas.config");
                // The generated config is used only when nobody set the property. A value supplied
                // by the caller is therefore never overwritten or cleared here.
                final boolean generateTemporaryJAASConfig = ((existingJAASPropertyValue == null)
                        && !skipJaasConfig);

                // only set the property when not set (we are responsible for
                // adding this) 
                if (generateTemporaryJAASConfig) {
                    String jaasConfigPath
                            = LogonUtil.getIWALoginConfigurationPath();
                    // This is a JVM-wide system property, so it is visible to every thread while
                    // the logon runs.
                    System.setProperty(JAAS_CONFIG_PROPERTY,
                            jaasConfigPath);
                    if (logger.isInfoEnabled()) {
                        logger.info("Set JAAS configuration property (" + JAAS_CONFIG_PROPERTY + ") to generated file: "
                                + jaasConfigPath);
                    }
                }

                final IwaHttpClient40FactoryBean factory
                        = new IwaHttpClient40FactoryBean();

                try {
                    // The factory must be initialised before getObject(). Any failure is rethrown
                    // unchecked.
                    factory.afterPropertiesSet();
                } catch (Exception ex) {
                    throw new IllegalStateException("Failed to create Kerberos HTTP client instance", ex);
                }

                final WebHttpClient webHttpClient = (WebHttpClient) factory.getObject();
                final NegotiateAuthenticationClient ctxn = new NegotiateAuthenticationClient(this.casURL, webHttpClient);
                try {
                    ctxn.logon();
                } finally {
                    // remove the temporary JAAS property again after the logon, failed or not
                    if (generateTemporaryJAASConfig) {
                        // The property is cleared only when this method set it, which leaves a
                        // caller-supplied value untouched.
                        System.clearProperty(JAAS_CONFIG_PROPERTY);
                    }
                }

                return ctxn;
            default:
                throw new IllegalStateException("Unclassified logon type");
        }

    }

    /**
     * Handles the termination of the active client for the designated logon
     * session type. Does nothing for the reconnect and external scenarios.
     *
     * @param context the active client holding the logon session
     */
    @Override
    public void logoff(AuthenticationClient context) {
        if (logger.isInfoEnabled()) {
            logger.info("Logoff fired. Scenario is " + this.type + ".");
        }
        // The logoff behaviour must mirror logon. Only RECONNECT and EXTERNAL leave the session
        // open, since the session there belongs to someone else.
        switch (this.type) {
            case INHERIT:
                context.logout();
                break;
            case EXTERNAL:
                // No attempt to do anything!
                break;
            case RECONNECT:
                // No attempt to do anything!
                break;
            case CLONE:
                context.logout();
                break;
            case CREDENTIAL:
                context.logout();
                break;
            case IWA: {
                context.logout();
                break;
            }
            default:
                throw new IllegalStateException("Unclassified logon type");

        }

    }

    
    @Override
    public void validateMFAToken(AuthenticationClient ctx, String token) {
        // The MFA operations below simply forward to the client returned by logon().
        ctx.validateMFAToken(token);
    }
    

    
    @Override
    public void registerDevice(AuthenticationClient ctx, String accountname, String otp) {
        ctx.registerDevice(accountname, otp);
    }
    
    
    @Override
    public void resendMFAToken(AuthenticationClient ctx) {
        ctx.resendMFAToken();
    }

}
