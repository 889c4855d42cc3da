/*
 * Drives the multi-factor and policy paths of the Swing logon dialog against a mid-tier started
 * for each test, logging on as an MFA user, a device-registration user, a guest user and demo. As
 * in the manager test, fireLogon runs on a single worker thread. The test thread follows the
 * dialog's pages by waiting for the button each page shows: Submit, Continue, Register or Log On.
 * The dialog field holds the current logon dialog for the type and logOnAs helpers, so each test
 * sets it from awaitLogon before calling them.
 */
package com.ralnoro.swing.login.visual;

import static com.ralnoro.swing.login.visual.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.midtier.MidTierServer;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.MidTierFixture;
import com.ralnoro.swing.login.publicuser.ConfiguredPublicUserPolicy;

import java.awt.Window;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SwingMfaAndPolicyTest {

    private static final ResourceBundle RB = ResourceBundle.getBundle(SwingEnvironmentLogonManager.class.getName());
    private final ExecutorService exec = Executors.newSingleThreadExecutor();
    private final Preferences prefs = Preferences.userNodeForPackage(SwingLogon.class);
    private MidTierServer midTier;
    /**
     * Set by each test from awaitLogon; type and logOnAs read it, so it must be set before either
     * is called.
     */
    private JDialog dialog;

    private Future<LogonPackage> fire(SwingEnvironmentLogonManager m) {
        return exec.submit(m::fireLogon);
    }

    private SwingEnvironmentLogonManager manager(String... data) throws Exception {
        midTier = MidTierFixture.start(data);
        prefs.clear();
        AuthenticationClientHolder.set(null);
        System.setProperty("env.definition.location", midTier.getEnvironmentURL());
        return new SwingEnvironmentLogonManager(null, Locale.ENGLISH);
    }

    @AfterEach
    void tearDown() throws Exception {
        exec.shutdownNow();
        onEdt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
        System.clearProperty("env.definition.location");
        prefs.clear();
        midTier.stop();
    }

    /** Fills the first showing text and password fields. */
    private void type(String text, String password) throws Exception {
        onEdt(() -> {
            // A null text leaves the text field alone and fills only the password field, which is
            // how the token pages are filled.
            if (text != null)
                find(dialog, JTextField.class, f -> !(f instanceof JPasswordField)).setText(text);
            find(dialog, JPasswordField.class, f -> true).setText(password);
        });
    }

    private void logOnAs(String user, String password) throws Exception {
        type(user, password);
        click(dialog, "Log On");
    }

    @Test
    void simpleMfaAsksForTheTokenRefusesAWrongOneAndResends() throws Exception {
        Future<LogonPackage> f = fire(manager());
        dialog = awaitLogon();
        logOnAs("mfauser", "mfa");
        awaitButton(dialog, "Submit");
        // A wrong token gives the generic failure message, and the token page stays up, so Resend
        // Token is still there to click.
        type(null, "000000");
        click(dialog, "Submit");
        assertEquals(RB.getString("SwingEnvironmentLogonManager.GenericAuthenticationFailed.txt"), takeMessage());

        click(dialog, "Resend Token");
        // The click runs later on the event thread, so the count is polled for up to 10 seconds
        // before the exact check; two means the first token plus one resend.
        long end = System.currentTimeMillis() + 10000;
        while (midTier.getAuthentication().getTokensSent() < 2 && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertEquals(2, midTier.getAuthentication().getTokensSent());

        // The test expects this token to be accepted after the resend, completing the pending
        // fireLogon.
        type(null, "246810");
        click(dialog, "Submit");
        LogonPackage pkg = f.get(20, TimeUnit.SECONDS);
        assertEquals(LogonStatus.OK, pkg.status);
        assertEquals("mfauser", pkg.user.name);
        assertNotNull(pkg.authenticationClient.acquireTicket("http://any.service"));
        pkg.dispose();
    }

    /** Logs on as the MFA user and returns the pending session's ticket-granting ticket. */
    private String awaitTokenPage(SwingEnvironmentLogonManager m) throws Exception {
        logOnAs("mfauser", "mfa");
        awaitButton(dialog, "Submit");
        // tempPackage is the manager's package while the MFA step is pending; its ticket-granting
        // ticket lets tests check that the unfinished session is ended.
        return m.tempPackage.authenticationClient.getTicketGrantingTicket();
    }

    @Test
    void aSecondRunShowsTheTokenPageAndKeepsOneKeyListener() throws Exception {
        SwingEnvironmentLogonManager m = manager();
        Future<LogonPackage> f = fire(m);
        dialog = awaitLogon();
        // Counted on the first run, so the second run can show that opening the dialog again adds
        // no further key listener to the password field.
        int listeners = find(dialog, JPasswordField.class, p -> true).getKeyListeners().length;
        String tgt = awaitTokenPage(m);
        // Cancel on the token page goes back to the logon page rather than closing. A second
        // Cancel then ends fireLogon with null, and the pending session is no longer active.
        click(dialog, "Cancel");
        awaitButton(dialog, "Log On");
        click(dialog, "Cancel");
        assertNull(f.get(20, TimeUnit.SECONDS));
        assertFalse(midTier.getAuthentication().isSessionActive(tgt));

        // The same manager runs again and must still reach the token page and finish.
        f = fire(m);
        dialog = awaitLogon();
        assertEquals(listeners, find(dialog, JPasswordField.class, p -> true).getKeyListeners().length);
        awaitTokenPage(m);
        type(null, "246810");
        click(dialog, "Submit");
        assertEquals("mfauser", f.get(20, TimeUnit.SECONDS).user.name);
    }

    @Test
    void anAbandonedMfaStepGivesWayToTheNextLogon() throws Exception {
        SwingEnvironmentLogonManager m = manager();
        Future<LogonPackage> f = fire(m);
        dialog = awaitLogon();
        String tgt = awaitTokenPage(m);
        // Nothing is remembered while the MFA step is unfinished.
        assertNull(prefs.get("Local.user", null));
        click(dialog, "Cancel");
        awaitButton(dialog, "Log On");
        // Logging on as another user from the logon page completes the same fireLogon call, closes
        // the dialog and ends the abandoned session.
        logOnAs("demo", "demo");
        LogonPackage pkg = f.get(20, TimeUnit.SECONDS);
        assertEquals("demo", pkg.user.name);
        assertFalse(dialog.isShowing());
        assertFalse(midTier.getAuthentication().isSessionActive(tgt));
        pkg.dispose();
    }

    @Test
    void deviceRegistrationShowsTheSecretThenTakesDeviceNameAndCode() throws Exception {
        Future<LogonPackage> f = fire(manager());
        dialog = awaitLogon();
        // This user must register a device first. The page shows a 16-character secret of capital
        // letters and digits 2 to 7, an image with a nonzero width, and three lines of eight
        // digits.
        logOnAs("deviceuser", "device");
        awaitButton(dialog, "Continue");
        onEdt(() -> {
            assertNotNull(find(dialog, JLabel.class, l -> l.getText() != null && l.getText().matches("[A-Z2-7]{16}")));
            assertNotNull(find(dialog, JLabel.class, l -> l.getIcon() != null && l.getIcon().getIconWidth() > 0));
            assertTrue(find(dialog, JTextArea.class, a -> true).getText().matches("(\\d{8}\n){3}"));
        });
        click(dialog, "Continue");
        awaitButton(dialog, "Register");
        // The device name goes in the text field and the code in the password field; registration
        // then returns to the logon page.
        type("work_phone", "135790");
        click(dialog, "Register");
        awaitButton(dialog, "Log On");

        // Log On is clicked without retyping, and the token page that follows names the registered
        // device.
        click(dialog, "Log On");
        awaitButton(dialog, "Submit");
        onEdt(() -> assertNotNull(find(dialog, JLabel.class, l -> "work_phone".equals(l.getText()))));
        type(null, "135790");
        click(dialog, "Submit");
        assertEquals(LogonStatus.OK, f.get(20, TimeUnit.SECONDS).status);
    }

    @Test
    void withoutCredentialLogonAndWithoutIwaNoEnvironmentIsOffered() throws Exception {
        // With IWA as the only method, no environment is offered, so the manager shows the
        // no-results box instead of the dialog and returns NO_ENVIRONMENTS.
        Future<LogonPackage> f = fire(manager("auth.methods=IWA"));
        assertEquals(RB.getString("SwingEnvironmentLogonManager.NoResults.txt"), takeMessage());
        assertEquals(LogonStatus.NO_ENVIRONMENTS, f.get(20, TimeUnit.SECONDS).status);
    }

    @Test
    void withoutPrecheckThePasswordPolicyIsAppliedAfterLogon() throws Exception {
        SwingEnvironmentLogonManager m = manager("policy.Policy.AllowClientPasswordStorage=false");
        // With precheck off, the Remember box can't be disabled up front: its label defers to the
        // site, there is no Use Integrated box, and the storage policy applies only after logon,
        // so the user is kept but the password is not.
        m.setPreCheckSitePolicies(false);
        Future<LogonPackage> f = fire(m);
        dialog = awaitLogon();
        onEdt(() -> {
            assertNull(find(dialog, JCheckBox.class, c -> c.getText().startsWith("Use Integrated")));
            find(dialog, JCheckBox.class, c -> c.getText().endsWith("(if the site allows it)")).setSelected(true);
        });
        logOnAs("demo", "demo");
        f.get(20, TimeUnit.SECONDS).dispose();
        assertEquals("demo", prefs.get("Local.user", null));
        assertNull(prefs.get("Local.password", null));
    }

    @Test
    void publicUserRefusedWhereTheConfigurationSaysSo() throws Exception {
        SwingEnvironmentLogonManager m = manager();
        // The policy is built with the name Report Viewer. The guest logon is refused with a
        // message, and the dialog stays open until Cancel makes fireLogon return null.
        m.setPublicUserPolicy(new ConfiguredPublicUserPolicy("Report Viewer"));
        Future<LogonPackage> f = fire(m);
        dialog = awaitLogon();
        logOnAs("guest", "guest");
        assertEquals(RB.getString("SwingEnvironmentLogonManager.PublicUserNotAllowed.txt"), takeMessage());
        assertTrue(dialog.isShowing());
        click(dialog, "Cancel");
        assertNull(f.get(20, TimeUnit.SECONDS));
    }
}
