/*
 * Tests the PfsFacade singleton. The facade starts platform services in file-based, trusted
 * file-based, server-based and trusted server-based modes, logs users on and off, and sets up
 * logging. Every test works on the same shared instance and starts it itself, because a second
 * start on a deployed facade throws IllegalStateException; the after-each step disposes it
 * whenever it is still deployed. A file-based start writes a deployment file to the temp directory
 * and sets the JVM's policy and JAAS login config properties, and dispose removes all three files.
 * The tests expect a metadata server on localhost port 8561.
 */
package com.ralnoro.report.render.pfs;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.report.render.Logger;
import com.ralnoro.services.deployment.Environment;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.ServiceNotAvailableException;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.logging.LoggingServiceInterface;
import com.ralnoro.services.security.login.MetadataServerLoginModule;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.LoginException;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.Loader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PfsFacadeTest {
    static final String TEMPLATE = "com/ralnoro/report/render/pfs/pfsDeployment.xml";
    /**
     * A repository connection with no trusted user. TRUSTED fills the last three fields with a
     * trusted user, its password and an authentication domain.
     */
    static final OmrInformation OMR = new OmrInformation("localhost", "8561", "Foundation", "reporter", "report123", null, null, null);
    static final OmrInformation TRUSTED = new OmrInformation("localhost", "8561", "Foundation", "reporter", "report123", "midtier", "trust123", "DefaultAuth");
    /**
     * getInstance returns the one shared facade, so its state carries from test to test unless
     * dispose runs.
     */
    final PfsFacade pfs = PfsFacade.getInstance();

    @AfterEach
    void stop() throws Exception {
        // Only a deployed facade is disposed. This covers tests that never start the facade, or
        // that dispose it themselves.
        if (pfs.isDeployed()) {
            pfs.dispose();
        }
    }

    /**
     * Reads a file path from a JVM system property that the facade sets during a file-based start.
     */
    static File property(String name) {
        return new File(System.getProperty(name));
    }

    /**
     * A session counts as logged on when its user context carries an authentication server.
     */
    static boolean loggedOn(SessionContextInterface session) {
        return session.getUserContext().getAuthServer() != null;
    }

    /**
     * Comparing this list before and after a start isolates the one deployment file that the start
     * wrote.
     */
    static List<File> deploymentFiles() {
        return List.of(new File(System.getProperty("java.io.tmpdir")).listFiles((dir, name) -> name.startsWith("pfsDeployment.")));
    }

    @Test
    void fileBasedStartLoginLogoutAndDispose() throws Exception {
        List<File> before = deploymentFiles();
        pfs.startPlatformServicesFileBased(OMR, TEMPLATE);
        assertTrue(pfs.isDeployed());
        List<File> deployment = new ArrayList<>(deploymentFiles());
        deployment.removeAll(before);
        assertEquals(1, deployment.size());
        assertTrue(Files.readString(deployment.get(0).toPath()).contains("metadataServer=\"omi://localhost:8561\""));
        File policy = property("java.security.policy"), jaas = property("java.security.auth.login.config");
        assertTrue(Files.readString(policy.toPath()).contains("java.security.AllPermission"));
        String config = Files.readString(jaas.toPath());
        // Even the non-trusted file-based mode writes a trusted user into the JAAS entry, as the
        // literal trustedUser.
        assertTrue(config.contains("port=\"8561\"") && config.contains("repository=\"Foundation\"") && config.contains("trusteduser=\"trustedUser\""), config);
        assertNotNull(pfs.findService(UserServiceInterface.class));

        SessionContextInterface session = pfs.login("reporter", "report123", null);
        assertTrue(loggedOn(session));
        assertSame(session, session.getUserContext().getSessionContext());
        pfs.logout(session);
        // A second logout of the same session throws PfsException.
        assertThrows(PfsException.class, () -> pfs.logout(session));
        // a failed logon is thrown, with the logon failure as its cause, and prints no password
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured so the test can check what the failed logon printed. It is
        // restored in finally so later output prints normally.
        System.setOut(new PrintStream(printed, true));
        try {
            assertInstanceOf(LoginException.class, assertThrows(PfsException.class, () -> pfs.login("reporter", "wrong", null)).getCause());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Deployment file:") && !printed.toString().contains("report123"), printed.toString());
        // An unknown user fails the same way as a wrong password.
        assertThrows(PfsException.class, () -> pfs.login("nobody", "report123", null));

        pfs.dispose();
        // After dispose, the deployment, policy and JAAS files are gone, the discovery service no
        // longer finds the user service, and the facade refuses lookups with
        // IllegalStateException.
        assertFalse(pfs.isDeployed() || policy.exists() || jaas.exists() || deployment.get(0).exists());
        assertThrows(ServiceNotAvailableException.class, () -> DiscoveryService.defaultInstance().findService(new ServiceTemplate(new Class[] { UserServiceInterface.class })));
        assertThrows(IllegalStateException.class, () -> pfs.findService(UserServiceInterface.class));
    }

    @Test
    void trustedFileBasedLogsKnownUsersOnWithoutTheirPassword() throws Exception {
        pfs.startPlatformServicesTrustedFileBased(TRUSTED, TEMPLATE);
        assertTrue(Files.readString(property("java.security.auth.login.config").toPath()).contains("trusteduser=\"midtier\""));
        // In trusted mode a known user logs on with any password, while an unknown user is still
        // refused.
        assertTrue(loggedOn(pfs.login("reporter", "anything", null)));
        assertThrows(PfsException.class, () -> pfs.login("nobody", "anything", null));
    }

    @Test
    void serverBasedNormalAndTrusted() throws Exception {
        pfs.startPlatformServicesServerBased(OMR);
        // A server-based start without trust: midtier logs on with its own password and is refused
        // with another.
        assertTrue(loggedOn(pfs.login("midtier", "trust123", null)));
        assertThrows(PfsException.class, () -> pfs.login("midtier", "report123", null));
        pfs.dispose();
        // the trusted user is the repository user here, and the login entry comes with the deployment
        pfs.startPlatformServicesTrustedServerBased(OMR);
        assertTrue(loggedOn(pfs.login("midtier", "anything", "DefaultAuth")));
    }

    @Test
    void serverBasedStartWithAnEnvironmentThenLogon() throws Exception {
        Environment environment = new Environment();
        // The environment carries a required JAAS entry for the metadata server login module with
        // the repository's host, port and name, and the later logon succeeds with it.
        environment.setAppConfigurationEntry(new AppConfigurationEntry[] { new AppConfigurationEntry(MetadataServerLoginModule.class.getName(),
                AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, Map.of("host", "localhost", "port", "8561", "repository", "Foundation")) });
        pfs.startPlatformServicesServerBased(OMR, environment);
        assertTrue(loggedOn(pfs.login("reporter", "report123", null)));
    }

    @Test
    void startFailures() throws Exception {
        // An empty template path, a server on another port and a wrong password each make the
        // start fail with PfsException, and the facade stays undeployed.
        assertThrows(PfsException.class, () -> pfs.startPlatformServicesFileBased(OMR, ""));
        OmrInformation elsewhere = new OmrInformation("localhost", "8562", "Foundation", "reporter", "report123", null, null, null);
        assertThrows(PfsException.class, () -> pfs.startPlatformServicesFileBased(elsewhere, TEMPLATE));
        OmrInformation badUser = new OmrInformation("localhost", "8561", "Foundation", "reporter", "wrong", null, null, null);
        assertThrows(PfsException.class, () -> pfs.startPlatformServicesServerBased(badUser));
        assertFalse(pfs.isDeployed());
        // A logon before any successful start throws IllegalStateException, not PfsException.
        assertThrows(IllegalStateException.class, () -> pfs.login("reporter", "report123", null));
        pfs.startPlatformServicesFileBased(OMR, TEMPLATE);
        assertThrows(IllegalStateException.class, () -> pfs.startPlatformServicesFileBased(OMR, TEMPLATE));
    }

    @Test
    void defaultLoggerFollowsTheLogConfig(@TempDir File dir) throws Exception {
        // log4j as it starts on this class path: configured by a log4j.properties if there is one
        LogManager.resetConfiguration();
        URL config = Loader.getResource("log4j.properties");
        if (config != null) {
            PropertyConfigurator.configure(config);
        }
        File log = new File(dir, "pfs.log");
        // resetConfiguration runs in finally so the file appender is dropped, and later tests do
        // not write to this temp file.
        try {
            pfs.startPlatformServicesFileBased(OMR, TEMPLATE, new LogConfig(log.getPath(), "INFO"));
            org.apache.log4j.Logger.getLogger(getClass()).info("render started");
            // The expected line holds the level, the logger name, two spaces, a dash and the
            // message.
            assertTrue(Files.readString(log.toPath()).contains("INFO " + getClass().getName() + "  - render started"));
        } finally {
            LogManager.resetConfiguration();
        }
    }

    @Test
    void loggingGoesToTheConfiguredFile(@TempDir File dir) throws Exception {
        pfs.startPlatformServicesFileBased(OMR, TEMPLATE);
        assertNotNull(pfs.findService(LoggingServiceInterface.class));
        File log = new File(dir, "render.log");
        String context = "com.ralnoro.report.render.test";
        pfs.enableLogger(context, 30000);
        // With file priority 25000 debug stays off, so only the warning reaches the log file.
        pfs.configureLoggingToFile(context, 25000, log.getPath());
        Logger.debug("not logged at warn priority");
        Logger.warn("render warning", null);
        assertFalse(Logger.isDebugEnabled(getClass()));
        // Reconfiguring with priority 10000 and no file turns debug on.
        pfs.configureLoggingToFile(context, 10000, null);
        assertTrue(Logger.isDebugEnabled(getClass()));
        String text = Files.readString(log.toPath());
        assertTrue(text.contains("WARN") && text.contains("render warning") && !text.contains("not logged"), text);
        // isValidPriority accepts 50000 but not 25000.
        assertTrue(PfsFacade.isValidPriority(50000));
        assertFalse(PfsFacade.isValidPriority(25000));
        // Clears the static Logger's delegate so later tests do not log through this facade.
        Logger.setLogger(null);
    }
}
