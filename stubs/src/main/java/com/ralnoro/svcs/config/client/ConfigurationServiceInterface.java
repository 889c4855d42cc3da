// Stand-in for the maker's configuration-service client.
package com.ralnoro.svcs.config.client;

import java.util.List;
import java.util.Properties;

public interface ConfigurationServiceInterface {

    List<ApplicationRegistration> getRegistrations();

    /** The settings of a named configuration; throws ApplicationNotFoundException for an unknown name. */
    Properties getSettings(String configName);

    /** The value of a site policy, or null where the site doesn't set it. */
    String getPolicy(String policyName);
}
