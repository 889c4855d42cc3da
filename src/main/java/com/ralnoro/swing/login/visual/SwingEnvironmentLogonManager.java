/*
 * Runs a Swing logon flow over a set of candidate environments. fireLogon finds the targets behind
 * a busy dialog. When pre-checking is on, it also queries each environment's password-storage
 * policy and supported authentication methods. It then sorts the environments and shows them in a
 * SwingLogon dialog. The dialog's commit callback drives a multi-step exchange (password, MFA
 * token, device registration), keeping the session in tempPackage until it is saved into the
 * inherited pkg. The optional external SwingLogonHandler is consulted for selection, validation
 * and the final commit. Once pkg is set, later fireLogon calls return it without showing any UI.
 */
package com.ralnoro.swing.login.visual;

import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;
import com.ralnoro.swing.login.AuthenticationMethod;
import com.ralnoro.swing.login.EnvironmentLogonManager;
import com.ralnoro.swing.login.LogonConstants;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.LogonUtil;
import com.ralnoro.swing.login.discovery.DiscoveryUtil;
import com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface;
import com.ralnoro.swing.login.negotiate.EnvironmentNegotiatorInterface;
import com.ralnoro.swing.login.negotiate.ValidatingNegotiator;
import com.ralnoro.swing.login.publicuser.PublicUserPolicy;
import com.ralnoro.swing.login.publicuser.StubPublicUserPolicy;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.login.svcload.ServiceRegistryServiceLoader;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Adds a Swing dialog to EnvironmentLogonManager. The inherited pkg is the committed session that
 * fireLogon hands back.
 */
public class SwingEnvironmentLogonManager extends EnvironmentLogonManager {

    private static final Logger logger = LogManager.getLogger(SwingEnvironmentLogonManager.class);

    /**
     * Loaded once, at class initialization, from a resource beside this class. It is the animated
     * icon in the busy dialog.
     */
    private static final ImageIcon BUSY_ICON =
        new ImageIcon(SwingEnvironmentLogonManager.class.getResource("sasTimer.gif"));
    /**
     * Pixel spacing used both as the icon-to-text gap and as all four border insets of the busy
     * label.
     */
    private static final int BUSY_GAP = 10;

    /**
     * Orders environments by name after stripping every non-word character (anything but letters,
     * digits and underscore), ignoring case. For example "Dev-2" and "dev2" compare equal, and
     * "A.B" sorts as "AB".
     */
    private static final Comparator<Environment> ENVIRONMENT_COMPARATOR =
        new Comparator<Environment> () {
            @Override
            public int compare(Environment e1, Environment e2) {
                String n1 = e1.getName().replaceAll("\\W", "");
                String n2 = e2.getName().replaceAll("\\W", "");
                return n1.compareToIgnoreCase(n2);
            }
        };

    /**
     * One instance shared by every manager of this class.
     */
    private static final EnvironmentNegotiatorInterface DEFAULT_NEGOTIATOR =
        new ValidatingNegotiator();

    // Setting the system property sas.jcl.debug.precheck.site.policies to the value "true" or "false" will
    // cause the effective value of the preCheckSitePolicies flag to be overridden by the system property value.
    private static Boolean PRECHECK_OVERRIDE;
    static {
        // Null means no override. Any value other than "true" (in any case) parses to false, so
        // "yes" forces pre-checking off.
        String precheck = System.getProperty("sas.jcl.debug.precheck.site.policies");
        if (precheck == null) {
            PRECHECK_OVERRIDE = null;
        } else {
            PRECHECK_OVERRIDE = Boolean.parseBoolean(precheck);
        }
        if (logger.isInfoEnabled() && PRECHECK_OVERRIDE != null) {
            logger.info("Overriding configured pre-check site policies setting with value: " + PRECHECK_OVERRIDE);
        }
    }

    /**
     * Wraps the locale bundle found in the constructor; setResourceBundle installs a delegate
     * bundle on it later.
     */
    private CombinationResourceBundle crb;
    private SwingLogon logon = null;
    /**
     * Optional external delegate; every forwarding point below treats null as "no extra checks".
     */
    private SwingLogonHandler handler = null;
    private boolean precheckPolicies = true;
    /**
     * Replaceable through setPublicUserPolicy; consulted only for users flagged public.
     */
    private PublicUserPolicy publicUserPolicy = new StubPublicUserPolicy(true);

    public SwingEnvironmentLogonManager(Frame frame, Locale locale) {

        // A null locale falls back to the JVM default. The bundle is named after the runtime
        // class, so a subclass looks up its own bundle name.
        crb = new CombinationResourceBundle(ResourceBundle.getBundle(getClass().getName(),
            (locale == null) ? Locale.getDefault() : locale));

        // Adapter given to SwingLogon: it forwards selection and validation to the delegate, and
        // it implements the multi-step commit itself.
        SwingLogonHandler authHandler = new SwingLogonHandler () {
            @Override
            public void environmentSelected(SwingLogon logon, Environment selected) {
                if (handler == null) {
                    return;
                }
                handler.environmentSelected(logon, selected);
            }

            @Override
            public boolean validate(SwingLogon logon) {
                // Without a delegate, validation always passes.
                return (handler != null) ? handler.validate(logon) : true;
            }

            @Override
            public boolean commit(SwingLogon logon) throws Exception {
                try {
                    // The step taken depends on which panel the dialog is showing. Every failure
                    // path below shows a message and returns false.
                    switch (logon.getCurrentMainLayoutPanel()) {
                        case LOGONPANEL:
                            // A new password step abandons any MFA step still pending: its session
                            // is disposed and MFA is decided afresh.
                            if (tempPackage != null && tempPackage != pkg) {
                                tempPackage.dispose();
                            }
                            // Cleared before each password attempt so MFA state from an earlier
                            // attempt does not carry over.
                            logon.setMFAAvailabel(false);
                            // The new session stays in tempPackage and is saved only when no MFA
                            // step follows, or after the token is validated.
                            tempPackage = logon(logon);
                            // Integrated Windows authentication skips the MFA check and is saved
                            // at once.
                            if (!logon.isIWASelected()) {
                                if (tempPackage.authenticationClient.isServerMfaEnabled()) {
                                    logon.setMFAAvailabel(true);
                                    logon.setMfaType(tempPackage.authenticationClient.getMfaProvider());
                                    // The "mfa-simple" provider goes straight to token entry.
                                    // Other providers either show registration data (QR code,
                                    // scratch codes, secret key) or ask for a token from the named
                                    // device.
                                    if (tempPackage.authenticationClient.getMfaProvider().equals("mfa-simple")) {
                                        logon.setMainLayoutPanel(SwingLogon.PANELS.MFATOKENSUBMITPANEL);
                                        return true;
                                    } else {
                                        if (tempPackage.authenticationClient.isNeedToRegister()) {
                                            logon.setAccountRegistryQRCode(tempPackage.authenticationClient.getQrCode());
                                            logon.setScratchCodes(tempPackage.authenticationClient.getScratchCodes());
                                            logon.setAccountRegistrySecretKey(tempPackage.authenticationClient.getSecretKey());
                                            logon.setMainLayoutPanel(SwingLogon.PANELS.ACCOUNTREGISTRYPANEL);
                                        } else {
                                            logon.setDeviceName(tempPackage.authenticationClient.getDeviceName());
                                            logon.setMainLayoutPanel(SwingLogon.PANELS.MFATOKENSUBMITPANEL);
                                        }
                                        return true;
                                    }
                                } else {
                                    savePackage(tempPackage);
                                    return postCommitSessionValidation(logon);
                                }
                            } else {
                                savePackage(tempPackage);
                                return postCommitSessionValidation(logon);
                            }
                        // A submitted token is validated against tempPackage; an exception skips
                        // the save and lands in the catch blocks. Resend keeps the token panel
                        // open.
                        case MFATOKENSUBMITPANEL:
                            switch(logon.getCurrentPressedButton()) {
                                case MFATOKENSUBMITBUTTON:
                                    LogonUtil.validateToken(tempPackage, logon.getMFATokenValue());
                                    savePackage(tempPackage);
                                    boolean result = postCommitSessionValidation(logon);
                                    return result;
                                case MFATOKENRESENDBUTTON:
                                    LogonUtil.resendToken(tempPackage);
                                    return true;
                                default:
                                    return true;
                            }
                        case CREATEACCOUNTPANEL:
                            // After device registration the dialog returns to the password step.
                            LogonUtil.registerDevice(tempPackage, logon.getDeviceNameField(), logon.getAccountCreationConfirmationTokenFieldValue());
                            logon.setMainLayoutPanel(SwingLogon.PANELS.LOGONPANEL);
                            return true;
                        default:
                            return true;
                    }
                } catch(LogonFailureException ex) {
                    // A BAD_REQUEST status gets the specific authentication-failed text. Any other
                    // status is logged at debug level and gets the generic text.
                    if(ex.getStatus()==LogonFailureException.Status.BAD_REQUEST) {
                        showErrorMessage("SwingEnvironmentLogonManager.AuthenticationFailed.txt", false);
                    } else {
                        logger.debug("Authentication exception caught", ex);
                        showErrorMessage("SwingEnvironmentLogonManager.GenericAuthenticationFailed.txt", false);
                    }
                    return false;
                } catch (ApplicationNotFoundException e) {
                    logger.error(e.getMessage(), e);
                    // This exception's own message is shown as is, with only the dialog title
                    // taken from the bundle.
                    JOptionPane.showMessageDialog(null, e.getMessage(), crb.getString("SwingEnvironmentLogonManager.ErrorDialogTitle.txt"),
                            JOptionPane.ERROR_MESSAGE);

                    return false;
                } catch (Throwable t) {
                    // Any other throwable is reported as a bad environment, naming the selected
                    // environment in the log.
                    logger.error("Unexpected exception when processing environment " +
                        logon.getSelectedEnvironment().getName(), t);
                    showErrorMessage("SwingEnvironmentLogonManager.BadEnvironment.txt", false);
                    return false;
                }
            }
        };
        logon = new SwingLogon(frame, authHandler, locale);
    }

    /**
     * Holds the session between dialog steps. It differs from pkg until savePackage is called with
     * it.
     */
    public LogonPackage tempPackage;

    private LogonPackage logon(SwingLogon logon) {
        // Clears the holder first so a client from an earlier attempt is not reused by this one.
        AuthenticationClientHolder.set(null);
        Environment env = logon.getSelectedEnvironment();
        // IWA uses the no-argument session handler. Otherwise the user name is trimmed, but the
        // password is passed exactly as typed.
        LogonPackage logonPackage = LogonUtil.logon(env, (logon.isIWASelected() ?
                new BasicLogonSessionHandler() :
                new BasicLogonSessionHandler(logon.getUserValue().trim(), logon.getPasswordValue(), true)),
            getEffectiveContextFactory(), refClass);

        return logonPackage;

    }

    /**
     * Runs once pkg holds the new session. It checks the public-user policy, then the delegate's
     * commit, then the password-storage policy, clearing the session through savePackage(null) on
     * either rejection.
     */
    private boolean postCommitSessionValidation(SwingLogon logon) {
        // Passes the inherited holderManagementEnabled flag to the session before anything can
        // dispose it.
        pkg.setClearHoldersOnDispose(holderManagementEnabled);
        // Only a user marked public, and refused by the policy, is turned away here.
        if ((pkg.user != null) && pkg.user.isPublic && !publicUserPolicy.isPublicUserAllowed(pkg)) {
            showErrorMessage("SwingEnvironmentLogonManager.PublicUserNotAllowed.txt", false);
            savePackage(null); // clear the session

            return false;
        }

        if (handler != null) {
            boolean success = false;
            try {
                // A throwing delegate counts as a failed commit; the exception is logged only at
                // debug level.
                success = handler.commit(logon);
            } catch (Throwable t) {
                logger.debug("Caught handler exception on logon.", t);
            }

            if (!success) {
                savePackage(null); // clear the session

                return false;
            }
        }

        // Now that pkg is filled, disable password storage if not allowed.
        if (!getEffectivePreCheckSitePolicies()) {
            try {
                // A null result counts as "not allowed", as does any exception, so the
                // remember-password option is turned off. When pre-checking is on, fireLogon has
                // already supplied this per environment.
                Boolean isPWStorageAllowed = LogonUtil.getPolicySetting(pkg, "Policy.AllowClientPasswordStorage");
                if (isPWStorageAllowed == null || !(isPWStorageAllowed)) {
                    logon.setRememberPasswordAllowed(false);
                }
            } catch (Throwable t) {
                logger.warn("Caught exception when checking password storage policy--assuming storage not allowed", t);
                logon.setRememberPasswordAllowed(false);
            }
        }

        return true;
    }

    /**
     * Returns the effective value of the preCheckSitePolicies flag.  This will be
     * either the value of the property as set via setPreCheckSitePolicies or some
     * value specified via the sas.jcl.debug.precheck.site.policies system property.
     */
    private boolean getEffectivePreCheckSitePolicies() {
        // The system property, when given, wins over setPreCheckSitePolicies.
        if (PRECHECK_OVERRIDE != null) {
            return PRECHECK_OVERRIDE;
        }
        return precheckPolicies;
    }

    @Override
    public EnvironmentDiscoveryInterface getDefaultDiscoveryDelegate() {
        return DiscoveryUtil.getDefaultDiscoveryDelegate();
    }

    /**
     * The default negotiator delegate is a shared ValidatingNegotiator.
     */
    @Override
    public EnvironmentNegotiatorInterface getDefaultNegotiatorDelegate() {
        return DEFAULT_NEGOTIATOR;
    }

    public PublicUserPolicy getPublicUserPolicy() {
        return publicUserPolicy;
    }

    public void setPublicUserPolicy(PublicUserPolicy policy) {
        publicUserPolicy = policy;
    }

    /**
     * If set to true, the logon manager checks each candidate environment's password storage
     * policy and supported authentication methods before the logon dialog is shown, so the UI
     * can disable the password storage checkbox for environments that don't support it.
     * If false, the password storage policy is only checked after an environment has been
     * selected and logged on to.
     */
    public void setPreCheckSitePolicies(boolean precheck) {
        this.precheckPolicies = precheck;
    }

    public void setResourceBundle(ResourceBundle rb) {
        crb.setDelegateBundle(rb);
    }

    public SwingLogon getSwingLogon() {
        return logon;
    }

    public void setLogonHandler(SwingLogonHandler delegate) {
        handler = delegate;
    }

    public LogonPackage fireLogon() {

        // An existing session is returned without showing any UI.
        if (pkg != null) {
            return pkg;
        }

        // Non-modal, so setVisible returns at once and getLogonTargets runs while the dialog is
        // up. The finally block disposes it even if discovery throws.
        JDialog busy = makeBusyDialog(crb.getString("SwingEnvironmentLogonManager.BusyTitle.txt"),
            crb.getString("SwingEnvironmentLogonManager.BusyMessage.txt"), false);

        busy.setVisible(true);
        try {
            getLogonTargets();
        } finally {
            busy.setVisible(false);
            busy.dispose();
        }

        // A package present right after discovery carries a failure status from discovery. It is
        // reported and returned without the logon dialog.
        if (pkg != null) {
            showPackageError();
            return pkg;
        }

        if (getEffectivePreCheckSitePolicies()) {

            HashMap<Environment,Boolean> map = new HashMap<Environment,Boolean>();
            HashMap<Environment,Set<AuthenticationMethod>> authMap = new HashMap<Environment,Set<AuthenticationMethod>>();
            for (Environment e : targets) {

                ServiceLoaderInterface svcLoader =
                    new ServiceRegistryServiceLoader(e.getServiceRegistry(), proxyFactory);

                try {
                    ConfigurationServiceInterface svc =
                        svcLoader.loadService(ConfigurationServiceInterface.class);
                    // The stored value may be null when the policy is unset. Any exception stores
                    // false, the conservative choice.
                    map.put(e, LogonUtil.getPolicySetting(svc, "Policy.AllowClientPasswordStorage"));
                } catch (Throwable t) {
                    logger.warn("Caught exception when checking policies for environment '" +
                        e.getName() + "'--assuming conservative settings", t);
                    map.put(e, false);
                }

                try {
                    String casUrl = LogonUtil.getAuthenticationURL(svcLoader);
                    authMap.put(e, LogonUtil.negotiateSupportedAuthenticationMethods(casUrl));
                } catch (Throwable t) {
                    logger.warn("Caught exception when checking supported authentication methods for environment '" +
                        e.getName() + "'--defaulting to no restrictions", t);
                    // A failed negotiation leaves no entry, which the filter below reads as "no
                    // restriction".
                    authMap.remove(e);
                }
            }

            logon.setRememberPasswordSupportMap(map);
            logon.setAuthenticationMethodSupportMap(authMap);

            // Without IWA support, environments whose known methods lack CREDENTIAL are dropped,
            // while those with no entry are kept. For example, {IWA} is rejected, but a failed
            // negotiation is kept.
            if (!LogonConstants.IWA_AVAILABLE) {
                if (logger.isInfoEnabled()) {
                    logger.info("Filtering candidate SAS environments by based on support for " +
                        "credential authentication; client environment does not support IWA");
                }
                List<Environment> old = targets;
                targets = new ArrayList<Environment>();
                for (Environment e : old) {
                    Set<AuthenticationMethod> s = authMap.get(e);
                    if ((s != null) && !s.contains(AuthenticationMethod.CREDENTIAL)) {
                        if (logger.isInfoEnabled()) logger.info("   rejected " + e.getName());
                        continue;
                    }
                    targets.add(e);
                }
                // If filtering removed everything, a NO_ENVIRONMENTS package is saved, shown and
                // returned.
                if (targets.isEmpty()) {
                    savePackage(new LogonPackage(LogonStatus.NO_ENVIRONMENTS, null, null, null, null, null, null));
                    showPackageError();
                    return pkg;
                }
            }
        }

        // Sorted before conversion so the dialog lists environments in the comparator's order.
        Collections.sort(targets, ENVIRONMENT_COMPARATOR);
        Environment[] env = targets.toArray(new Environment[0]);
        logon.setEnvironments(env);

        // A cancelled dialog yields null; an MFA step left pending is disposed.
        boolean success = logon.show();
        // A pending package that never became pkg is disposed here. A saved one is left alone
        // because it is pkg.
        if (tempPackage != null && tempPackage != pkg) {
            tempPackage.dispose();
        }
        return success ? pkg : null;
    }

    /**
     * A false useParent shows the message with no parent window; every call in this class passes
     * false.
     */
    private void showErrorMessage(String key, boolean useParent) {
        JOptionPane.showMessageDialog((useParent ? logon.getDialog() : null),
            crb.getString(key), crb.getString("SwingEnvironmentLogonManager.ErrorDialogTitle.txt"),
                JOptionPane.ERROR_MESSAGE);
    }

    private JDialog makeBusyDialog(String title, String html, boolean modal) {

        JDialog busy = new JDialog();
        busy.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        busy.setAlwaysOnTop(true);
        // The user cannot close the busy dialog; only its caller hides and disposes it.
        busy.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        busy.setTitle(title);
        busy.setModal(modal);

        // The message is placed inside HTML markup, so bundle text may carry HTML tags.
        JLabel body = new JLabel("<HTML><p align='left'>" + html + "</p></HTML>", BUSY_ICON, JLabel.CENTER);
        body.setIconTextGap(BUSY_GAP);
        body.setBorder(new EmptyBorder(BUSY_GAP, BUSY_GAP, BUSY_GAP, BUSY_GAP));
        busy.getContentPane().add(body);
        busy.pack();

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = busy.getSize();
        // Centers the dialog on the screen. For example, a 300x100 dialog on a 1920x1080 screen
        // lands at (810, 490).
        busy.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);

        return busy;
    }

    private void showPackageError() {
        if (pkg == null) {
            return;
        }
        // Statuses other than these three produce no message.
        switch (pkg.status) {
            case NO_ENVIRONMENT_URL:
                showErrorMessage("SwingEnvironmentLogonManager.DiscoveryFailed.txt", false);
                break;
            case ENVIRONMENT_LOAD_FAILED:
                showErrorMessage("SwingEnvironmentLogonManager.LoadFailed.txt", false);
                break;
            case NO_ENVIRONMENTS:
                showErrorMessage("SwingEnvironmentLogonManager.NoResults.txt", false);
                break;
        }
    }

}
