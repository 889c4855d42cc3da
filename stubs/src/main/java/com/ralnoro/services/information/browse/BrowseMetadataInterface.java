// Stand-in for one item of an information-service browse or search result.
package com.ralnoro.services.information.browse;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.List;

public interface BrowseMetadataInterface
{
  String getName();

  String getSmartType();

  String getNativeType();

  boolean isAFolder();

  /** An attribute or association of the item, or null. */
  Object get(String key);

  long getModifyDate();

  long getCreateDate();

  List getKeywords();

  String getDescription();

  String getISEntityKey();

  /** The repository object the item describes. */
  MetadataInterface getServiceObject() throws ServiceException, RemoteException;
}
