// Stand-in for the maker's service-registry client: one entry of the registry.
package com.ralnoro.svcs.registry.client;

import java.io.Serializable;

public class RegisteredService implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String serviceInterface;
    private final String serviceUrl;

    public RegisteredService(String name, String serviceInterface, String serviceUrl) {
        this.name = name;
        this.serviceInterface = serviceInterface;
        this.serviceUrl = serviceUrl;
    }

    public String getName() {
        return name;
    }

    /** Fully qualified name of the interface the service offers. */
    public String getServiceInterface() {
        return serviceInterface;
    }

    /** The URL the service is exported at. */
    public String getServiceUrl() {
        return serviceUrl;
    }
}
