package com.ralnoro.swing.login.svcload;

/**
 * Gives proxies to the services of a logged-on session.
 */
public interface ServiceLoaderInterface
{
   /**
    * @return a service offering the interface, or null where none is known
    */
   public <T> T loadService(Class<T> clazz);
}
