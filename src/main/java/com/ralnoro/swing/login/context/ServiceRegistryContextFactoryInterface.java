package com.ralnoro.swing.login.context;

import org.springframework.context.ApplicationContext;

/**
 * Makes the Spring context of a logon: the remoting beans (request executor, interceptor) and the
 * service registry proxy, from the registry URL the logon was given.
 */
public interface ServiceRegistryContextFactoryInterface
{
   public ApplicationContext newContext(String registryURL);
}
