// Stand-in for the discovery service's description of a wanted service: the types it must have.
package com.ralnoro.services.discovery;

public class ServiceTemplate
{
  private final Class[] types;

  public ServiceTemplate(Class[] types)
  {
    this.types = types;
  }

  public boolean matches(Object service)
  {
    for (int i = 0; i < types.length; i++)
      if (!types[i].isInstance(service))
        return false;
    return true;
  }
}
