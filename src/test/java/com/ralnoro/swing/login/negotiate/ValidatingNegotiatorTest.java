/*
 * Builds one definitions file with three environments against a live mid-tier and checks which of
 * them each negotiator keeps. The validating negotiators keep only the environment whose version
 * matches and whose registry answers with the requested services. The plain SimpleNegotiator
 * returns every entry in file order.
 */
package com.ralnoro.swing.login.negotiate;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.midtier.MidTierServer;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.swing.login.MidTierFixture;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ValidatingNegotiatorTest {

    private static List<String> names(List<Environment> envs) {
        List<String> names = new ArrayList<String>();
        for (Environment e : envs)
            names.add(e.getName());
        return names;
    }

    @Test
    void keepsOnlyEnvironmentsOfThisVersionWhoseRegistryAnswersAndHoldsWhatIsAsked() throws Exception {
        MidTierServer midTier = MidTierFixture.start();
        try {
            String registry = midTier.getRegistryURL();
            // Good points at the running registry, Dead at a loopback port the test expects to be
            // unreachable, and Old at the running registry but with version 9.3, so each dropped
            // entry has one cause.
            URL url = MidTierFixture.environmentFile("Good|9.4|" + registry, "Dead|9.4|http://127.0.0.1:1/remote/ServiceRegistry", "Old|9.3|" + registry);
            assertEquals(Arrays.asList("Good"), names(new ValidatingNegotiator().getEnvironments(url, null)));
            assertEquals(Arrays.asList("Good"), names(new SimpleValidatingNegotiator(ConfigurationServiceInterface.class).getEnvironments(url, null)));
            assertEquals(Arrays.asList("Good"), names(new SimpleValidatingNegotiator(new String[] { "ConfigurationService" }).getEnvironments(url, null)));
            // Asking for a service the registry lacks empties the whole list, so every named
            // service has to be found.
            assertTrue(new SimpleValidatingNegotiator(new String[] { "ConfigurationService", "NoSuchService" }).getEnvironments(url, null).isEmpty());
            assertEquals(Arrays.asList("Good", "Dead", "Old"), names(new SimpleNegotiator().getEnvironments(url, null)));
        } finally {
            midTier.stop();
        }
    }
}
