// Stand-in for the maker's configuration-service client: an application registered with the mid-tier.
package com.ralnoro.svcs.config.client;

import java.io.Serializable;

public class ApplicationRegistration implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String externalUrl;

    public ApplicationRegistration(String name, String externalUrl) {
        this.name = name;
        this.externalUrl = externalUrl;
    }

    public String getName() {
        return name;
    }

    /** Base URL of the application, without a trailing slash. */
    public String getExternalUrl() {
        return externalUrl;
    }
}
