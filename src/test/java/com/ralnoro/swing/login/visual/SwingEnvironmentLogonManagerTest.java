/*
 * Drives the Swing logon manager end to end against a mid-tier started for each test. fireLogon
 * runs on a single worker thread and blocks while the dialog is open; meanwhile the test thread
 * finds and works the dialog through DialogDriver, then takes the LogonPackage from the future
 * with a 20-second limit. Each test starts from cleared preferences and an empty authentication
 * client holder, with env.definition.location pointing at the mid-tier's definitions. tearDown
 * disposes every window, clears the property and preferences, and stops the server.
 */
package com.ralnoro.swing.login.visual;

import static com.ralnoro.swing.login.visual.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.midtier.MidTierServer;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.swing.login.JdkInternals;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.MidTierFixture;
import com.ralnoro.util.SasPasswordString;

import java.awt.Window;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SwingEnvironmentLogonManagerTest {

    /**
     * Expected message texts come from the manager's own bundle, so the assertions follow whatever
     * wording it has.
     */
    private static final ResourceBundle RB = ResourceBundle.getBundle(SwingEnvironmentLogonManager.class.getName());
    /**
     * fireLogon blocks until the dialog closes, so it runs on this worker, off both the test
     * thread and the event thread.
     */
    private final ExecutorService exec = Executors.newSingleThreadExecutor();
    /**
     * Remembered users and passwords are kept in this node under keys named after the environment,
     * as the Local.user and Local.password checks show.
     */
    private final Preferences prefs = Preferences.userNodeForPackage(SwingLogon.class);
    private MidTierServer midTier;

    /**
     * Starts the server that tearDown later stops, so each test must call this before using
     * midTier; the data overrides go straight to MidTierFixture.start. The property is set before
     * the manager runs, so discovery finds this server's definitions.
     */
    private SwingEnvironmentLogonManager manager(String... data) throws Exception {
        midTier = MidTierFixture.start(data);
        prefs.clear();
        // Clears any client a previous test left in the static holder.
        AuthenticationClientHolder.set(null);
        System.setProperty("env.definition.location", midTier.getEnvironmentURL());
        return new SwingEnvironmentLogonManager(null, Locale.ENGLISH);
    }

    @AfterEach
    void tearDown() throws Exception {
        // shutdownNow interrupts a worker that is still waiting in fireLogon because an assertion
        // failed.
        exec.shutdownNow();
        // Disposing every window on the event thread closes any dialog or message box a failed
        // test left open, so the next test's awaitLogon doesn't find it.
        onEdt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
        System.clearProperty("env.definition.location");
        prefs.clear();
        midTier.stop();
    }

    /**
     * The user field is the first showing text field that isn't a password field; the check is
     * needed because JPasswordField extends JTextField. All of this runs on the event thread
     * through onEdt.
     */
    private static void type(JDialog d, String user, String password, boolean remember) throws Exception {
        onEdt(() -> {
            find(d, JTextField.class, f -> !(f instanceof JPasswordField)).setText(user);
            find(d, JPasswordField.class, f -> true).setText(password);
            if (remember)
                find(d, JCheckBox.class, c -> c.getText().startsWith("Remember")).setSelected(true);
        });
    }

    /**
     * Submits fireLogon, fills and submits the dialog, then waits up to 20 seconds for the
     * package; if the dialog stays open, the TimeoutException fails the test.
     */
    private LogonPackage logOn(SwingEnvironmentLogonManager m, String user, String password, boolean remember) throws Exception {
        Future<LogonPackage> f = exec.submit(m::fireLogon);
        JDialog d = awaitLogon();
        type(d, user, password, remember);
        click(d, "Log On");
        return f.get(20, TimeUnit.SECONDS);
    }

    @Test
    void wrongPasswordKeepsTheDialogThenTheRightOneLogsOn() throws Exception {
        SwingEnvironmentLogonManager m = manager();
        Future<LogonPackage> f = exec.submit(m::fireLogon);
        JDialog d = awaitLogon();
        onEdt(() -> {
            JComboBox<?> envs = find(d, JComboBox.class, c -> true);
            // The mid-tier's default definitions yield exactly one environment, Local.
            assertEquals(1, envs.getItemCount());
            assertEquals("Local", envs.getItemAt(0).toString());
        });
        type(d, "demo", "wrong", false);
        click(d, "Log On");
        // A wrong password shows a message box but leaves the logon dialog open, so the same
        // future is still pending and the second attempt below completes it.
        assertEquals(RB.getString("SwingEnvironmentLogonManager.AuthenticationFailed.txt"), takeMessage());
        assertTrue(d.isShowing());

        type(d, "demo", "demo", false);
        click(d, "Log On");
        LogonPackage pkg = f.get(20, TimeUnit.SECONDS);
        assertEquals(LogonStatus.OK, pkg.status);
        assertEquals("demo", pkg.user.name);
        assertEquals("Local", pkg.environment.getName());
        // A non-null ticket for an arbitrary service URL shows the returned client holds a working
        // session.
        assertNotNull(pkg.authenticationClient.acquireTicket("http://any.service"));
        assertNotNull(pkg.serviceLoader);
        assertNotNull(pkg.susKeepAliveManager);
        assertNotNull(pkg.authKeepAliveManager);
        pkg.dispose();
    }

    @Test
    void cancelGivesNull() throws Exception {
        SwingEnvironmentLogonManager m = manager();
        Future<LogonPackage> f = exec.submit(m::fireLogon);
        JDialog d = awaitLogon();
        // the dialog takes its title from the bundle when the caller set none
        assertEquals(ResourceBundle.getBundle(SwingLogon.class.getName()).getString("SwingLogon.Title.txt"), d.getTitle());
        click(d, "Cancel");
        assertNull(f.get(20, TimeUnit.SECONDS));
    }

    @Test
    void remembersUserAndEncodedPasswordWherePolicyAllows() throws Exception {
        // First logon with Remember ticked; the package is disposed at once because only the
        // stored preferences matter here.
        logOn(manager(), "demo", "demo", true).dispose();
        String stored = prefs.get("Local.password", null);
        // The stored password must be in encoded form and must not contain the plain text.
        assertTrue(SasPasswordString.isEncoded(stored));
        assertFalse(stored.contains("demo"));

        // A fresh manager reads the same preferences node, so its dialog should open prefilled
        // with the first run's user and password.
        Future<LogonPackage> f = exec.submit(new SwingEnvironmentLogonManager(null, Locale.ENGLISH)::fireLogon);
        JDialog d = awaitLogon();
        onEdt(() -> {
            assertEquals("demo", find(d, JTextField.class, t -> !(t instanceof JPasswordField)).getText());
            assertEquals("demo", new String(find(d, JPasswordField.class, t -> true).getPassword()));
        });
        click(d, "Cancel");
        assertNull(f.get(20, TimeUnit.SECONDS));
    }

    @Test
    void remembersOnlyTheUserWherePolicyForbidsStoringPasswords() throws Exception {
        // Switches off password storage in the mid-tier policy; the check below shows the Remember
        // box is already disabled when the dialog opens.
        SwingEnvironmentLogonManager m = manager("policy.Policy.AllowClientPasswordStorage=false");
        Future<LogonPackage> f = exec.submit(m::fireLogon);
        JDialog d = awaitLogon();
        onEdt(() -> assertFalse(find(d, JCheckBox.class, c -> c.getText().startsWith("Remember")).isEnabled()));
        type(d, "demo", "demo", false);
        click(d, "Log On");
        f.get(20, TimeUnit.SECONDS).dispose();
        // The user name is still stored; only the password is withheld.
        assertEquals("demo", prefs.get("Local.user", null));
        assertNull(prefs.get("Local.password", null));
    }

    @Test
    void holdersCarryTheNameBeforeAndTheClientAfterLogonAndDisposeLogsOff() throws Exception {
        SwingEnvironmentLogonManager m = manager();
        // With holder management on, the manager sets the application name before the dialog shows
        // and the authentication client after logon, and dispose clears the client.
        m.setHolderManagementEnabled(true);
        m.setApplicationName("Holder Test");
        // Cleared first, so the assertion below can only pass if the manager set the name itself.
        ClientApplicationNameHolder.set(null);
        Future<LogonPackage> f = exec.submit(m::fireLogon);
        JDialog d = awaitLogon();
        assertEquals("Holder Test", ClientApplicationNameHolder.get());
        type(d, "demo", "demo", false);
        click(d, "Log On");
        LogonPackage pkg = f.get(20, TimeUnit.SECONDS);
        assertSame(pkg.authenticationClient, AuthenticationClientHolder.get());

        // The ticket-granting ticket identifies the session on the mid-tier: it is active after
        // logon and inactive after dispose.
        String tgt = pkg.authenticationClient.getTicketGrantingTicket();
        assertTrue(midTier.getAuthentication().isSessionActive(tgt));
        pkg.dispose();
        assertFalse(midTier.getAuthentication().isSessionActive(tgt));
        assertNull(AuthenticationClientHolder.get());
    }

    @Test
    void keepAlivesReachTheMidTierWherePolicyAllows() throws Exception {
        SwingEnvironmentLogonManager m = manager();
        // The timers would not fire within the test's time, so runTimerTaskNow below runs each
        // scheduled task directly.
        m.setAuthenticationKeepAlivePeriod(1);
        m.setStatefulServiceKeepAlivePeriod(1);
        m.addStatefulServiceKeepAliveTarget("Report Viewer");
        LogonPackage pkg = logOn(m, "demo", "demo", false);
        assertTrue(pkg.susKeepAliveManager.isActive());
        assertTrue(pkg.authKeepAliveManager.isActive());
        // Taken as a baseline, so the later check only needs the authentication keep-alive to have
        // issued at least one more ticket.
        int tickets = midTier.getAuthentication().getTicketsIssued();
        JdkInternals.runTimerTaskNow(pkg.susKeepAliveManager);
        JdkInternals.runTimerTaskNow(pkg.authKeepAliveManager);
        // The stateful keep-alive checked the Report Viewer session exactly once.
        assertEquals(1, midTier.getSessionChecks("Report Viewer"));
        assertTrue(midTier.getAuthentication().getTicketsIssued() > tickets);
        pkg.dispose();
    }

    @Test
    void noKeepAlivesWherePolicyForbidsThem() throws Exception {
        // With keep-alives forbidden by policy, both managers are still in the package but stay
        // inactive, even though periods and a target are set.
        SwingEnvironmentLogonManager m = manager("policy.Policy.AllowServiceKeepAlives=false");
        m.setAuthenticationKeepAlivePeriod(1);
        m.setStatefulServiceKeepAlivePeriod(1);
        m.addStatefulServiceKeepAliveTarget("Report Viewer");
        LogonPackage pkg = logOn(m, "demo", "demo", false);
        assertFalse(pkg.susKeepAliveManager.isActive());
        assertFalse(pkg.authKeepAliveManager.isActive());
        pkg.dispose();
    }
}
