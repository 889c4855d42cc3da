/*
 * Resolves services as proxies discovered through a service registry, with LoginProxyFactory
 * building both the registry client and each service proxy.
 */
package com.ralnoro.swing.login.svcload;

import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.swing.login.LoginProxyFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServiceRegistryServiceLoader implements ServiceLoaderInterface {
	private static final Logger logger = LogManager.getLogger(ServiceRegistryServiceLoader.class);
	private final ServiceRegistryInterface registry;
    private LoginProxyFactory factory;
	
	public ServiceRegistryServiceLoader(ServiceRegistryInterface registry, LoginProxyFactory factory) {
		this.registry = registry;
		this.factory = factory;
	}
	
	/**
	 * Here the registry client itself is a direct proxy to registryURL, made by the same factory.
	 */
	public ServiceRegistryServiceLoader(String registryURL, LoginProxyFactory factory) {
		this.factory = factory;
		this.registry = factory.newDirectServiceProxy(registryURL, ServiceRegistryInterface.class);
	}

	@Override
	public <T> T loadService(Class<T> clazz) {
		// Query discovered services in Service Registry
		T svc = factory.newDiscoveredServiceProxy(registry, clazz);
		// A null proxy means nothing was discovered; it is returned as is, and only successful
		// lookups are logged.
		if (svc != null)
			logger.info("Loaded service from service registry [" + clazz.getCanonicalName() + "]");
		return svc;
	}
}
