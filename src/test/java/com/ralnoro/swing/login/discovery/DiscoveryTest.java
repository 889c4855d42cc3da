/*
 * Checks the environment-discovery sources and how a DirectEnvironmentLogonManager reports
 * failure. The system-property, environment-variable and home-config-file sources should each turn
 * a configured location into a one-item URL list. The manager, given a discovery delegate, should
 * report a distinct status when no URL is found, when the definitions can't be loaded, or when
 * none of them is usable. Each setting a test makes is undone in a finally block, so later tests
 * see the JVM's own properties and environment.
 */
package com.ralnoro.swing.login.discovery;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.swing.login.DirectEnvironmentLogonManager;
import com.ralnoro.swing.login.JdkInternals;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.MidTierFixture;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class DiscoveryTest {

    /**
     * The assertions only compare this URL for equality with new URL(URL_TEXT).
     */
    private static final String URL_TEXT = "http://127.0.0.1:1/environment.xml";

    @Test
    void eachSourceFindsTheEnvironmentURL() throws Exception {
        URL expected = new URL(URL_TEXT);
        System.setProperty("test.env.location", URL_TEXT);
        try {
            // Two property names are given and the first is left unset, so the single match shows
            // the source moves past a missing property to the next name.
            assertEquals(Arrays.asList(expected),
                new SystemPropertyDiscovery(new String[] { "test.unset.location", "test.env.location" }).getEnvironmentURLs(null));
        } finally {
            System.clearProperty("test.env.location");
        }

        // System.getenv returns a read-only map, so the variable is written into its backing map
        // through JdkInternals, and passing null afterwards removes it again.
        JdkInternals.setenv("TEST_ENV_LOCATION", URL_TEXT);
        try {
            assertEquals(Arrays.asList(expected), new EnvironmentVariableDiscovery(new String[] { "TEST_ENV_LOCATION" }).getEnvironmentURLs(null));
        } finally {
            JdkInternals.setenv("TEST_ENV_LOCATION", null);
        }

        File home = Files.createTempDirectory("home").toFile();
        // The file holds a comment line, an unrelated key, and the wanted key with spaces around
        // the name and the equals sign, so a match shows the source skips other lines and trims
        // both sides.
        Files.write(new File(home, "sassw.config").toPath(), Arrays.asList("# comment", "OTHER=x", " SASENVIRONMENTSURL = " + URL_TEXT));
        // The discovery is expected to find the file through this home-directory property, which
        // is cleared afterwards.
        System.setProperty("sas.home", home.getPath());
        try {
            assertEquals(Arrays.asList(expected), new SASSWConfigDiscovery().getEnvironmentURLs(null));
        } finally {
            System.clearProperty("sas.home");
        }
    }

    /**
     * Runs a whole logon for environment Local as demo/demo through a fresh manager whose only
     * source of definition URLs is the given discovery, and keeps just the status.
     */
    private static LogonStatus statusFor(EnvironmentDiscoveryInterface discovery) {
        DirectEnvironmentLogonManager m = new DirectEnvironmentLogonManager();
        m.setDiscoveryDelegate(discovery);
        return m.fireLogon("Local", "demo", "demo").status;
    }

    @Test
    void managerStatusesWithoutUsableDefinitions() throws Exception {
        assertEquals(LogonStatus.NO_ENVIRONMENT_URL, statusFor(new SystemPropertyDiscovery(new String[] { "test.unset.location" })));
        URL missing = new File("no-such-environments.xml").toURI().toURL();
        // A lambda serves as the discovery and returns a file URL for a file that doesn't exist in
        // the working directory, so loading the definitions fails.
        assertEquals(LogonStatus.ENVIRONMENT_LOAD_FAILED, statusFor(l -> Collections.singletonList(missing)));
        URL old = MidTierFixture.environmentFile("Local|9.3|http://127.0.0.1:1/remote/ServiceRegistry");
        // The only definition declares platform version 9.3 and the expected status is
        // NO_ENVIRONMENTS, so an older version counts as unusable even though the file loads.
        assertEquals(LogonStatus.NO_ENVIRONMENTS, statusFor(l -> Collections.singletonList(old)));
    }
}
