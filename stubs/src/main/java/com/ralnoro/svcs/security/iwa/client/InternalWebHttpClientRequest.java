// Stand-in for the maker's IWA web client: the settings a WebHttpClient is built from.
package com.ralnoro.svcs.security.iwa.client;

import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.config.Registry;

public class InternalWebHttpClientRequest {

    private final Registry<AuthSchemeProvider> authSchemeRegistry;

    private InternalWebHttpClientRequest(Registry<AuthSchemeProvider> authSchemeRegistry) {
        this.authSchemeRegistry = authSchemeRegistry;
    }

    public Registry<AuthSchemeProvider> getAuthSchemeRegistry() {
        return authSchemeRegistry;
    }

    public static class Builder {
        private Registry<AuthSchemeProvider> authSchemeRegistry;

        public static Builder builder() {
            return new Builder();
        }

        public Builder setAuthSchemeRegistry(Registry<AuthSchemeProvider> registry) {
            this.authSchemeRegistry = registry;
            return this;
        }

        public InternalWebHttpClientRequest getInstance() {
            return new InternalWebHttpClientRequest(authSchemeRegistry);
        }
    }
}
