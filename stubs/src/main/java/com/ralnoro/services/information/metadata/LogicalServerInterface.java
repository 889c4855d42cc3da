// Stand-in for the information service's view of a logical server held in the metadata.
package com.ralnoro.services.information.metadata;

public interface LogicalServerInterface
{
  /** The metadata server's own object for the logical server. */
  Object getRepositoryEntity();
}
