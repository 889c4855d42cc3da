// Stand-in for a source of the services deployment: the metadata server connection it names
// (omr_host, omr_port, omr_repository, omr_user, omr_password).
package com.ralnoro.services.deployment;

import java.util.Properties;

public interface MetadataSourceInterface
{
  Properties getProperties();
}
