// Stand-in for the maker's web-service client library: builds a proxy for a service the registry
// lists with a web-service binding. The stand-in mid-tier exports every service with the HTTP
// invoker only, so there is never such a binding and the answer is null; callers then make their
// HTTP invoker proxy.
package com.ralnoro.svcs.commons.webservice.client;

import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

public final class ProxyFactory {

    private ProxyFactory() {
    }

    public static <T> T getProxy(Class<T> serviceInterface, ServiceRegistryInterface registry) {
        return null;
    }
}
