// Stand-in for the maker's remoting library: an HTTP invoker proxy to a service found in a
// service registry by its interface.
package com.ralnoro.svcs.remoting.client;

import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class SASClientHttpServiceProxy extends HttpInvokerProxyFactoryBean {

    private final ServiceRegistryInterface registry;

    public SASClientHttpServiceProxy(ServiceRegistryInterface registry, Class<?> serviceInterface) {
        this.registry = registry;
        setServiceInterface(serviceInterface);
    }

    /** Looks the service's URL up in the registry, then builds the proxy. */
    @Override
    public void afterPropertiesSet() {
        RegisteredService svc = registry.getServiceByInterface(getServiceInterface().getName());
        if (svc == null)
            throw new IllegalArgumentException("No registered service offers " + getServiceInterface().getName());
        setServiceUrl(svc.getServiceUrl());
        super.afterPropertiesSet();
    }
}
