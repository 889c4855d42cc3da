// Stand-in for the factory of deployment sources kept on the metadata server (server-based).
package com.ralnoro.services.deployment;

import java.util.Properties;

public class MetadataSourceFactory
{
  public static MetadataSourceInterface newMetadataSource(Properties properties)
  {
    final Properties copy = (Properties) properties.clone();
    return () -> copy;
  }

  public static MetadataSourceInterface newMetadataSource(Properties properties, Environment environment)
  {
    return newMetadataSource(properties);
  }
}
