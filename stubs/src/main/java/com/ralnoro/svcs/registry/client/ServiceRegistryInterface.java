// Stand-in for the maker's service-registry client: the remote registry of a mid-tier.
package com.ralnoro.svcs.registry.client;

import java.util.Map;

public interface ServiceRegistryInterface {

    /** The service offering the named interface, or null. */
    RegisteredService getServiceByInterface(String interfaceName);

    /** Every registered service, by name. */
    Map<String, RegisteredService> getAllServices();
}
