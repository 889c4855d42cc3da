// Stand-in for a folder of an information-service repository.
package com.ralnoro.services.information.metadata;

public interface FolderInterface extends MetadataInterface
{
}
