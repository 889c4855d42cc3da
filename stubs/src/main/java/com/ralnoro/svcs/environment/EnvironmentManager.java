// Stand-in for the maker's environment-definition library: a source of environments by name.
package com.ralnoro.svcs.environment;

import java.util.Map;

public interface EnvironmentManager {

    Map<String, Environment> getEnvironments();
}
