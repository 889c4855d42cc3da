package com.ralnoro.swing.models.remotefileselector.informationservices;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesNavigationModel;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * The repositories of an information service (one, or all of a user's) as a remote file system of
 * the remote file selector. A path is a folder's path URL, and "" is the top, which lists the root
 * folders of every repository. The entries are InformationServicesFileMetadata objects.
 */
public class InformationServicesModel extends InformationServicesNavigationModel implements RemoteFileServiceModelInterface {
  public InformationServicesModel(RepositoryInterface repository) {
    super(repository);
  }

  public InformationServicesModel(UserContextInterface user) {
    super(user);
  }

  public List getFiles(String path) {
    currentPath = path;
    loadFileInfo();
    return infoList;
  }

  public String[] splitDirectoryPathAndFileName(String path) {
    String[] nameAndLocation = splitPathAndFileName(path);
    return new String[] {nameAndLocation[1] == null ? "" : nameAndLocation[1], nameAndLocation[0] == null ? "" : nameAndLocation[0]};
  }

  /**
   * The path URL of the sub-folder: under "" (the top) the root folder of that name in the first
   * repository that has one, else the folder's path URL without its "(type)" ending, then the name.
   */
  public String combineDirectoryPathAndFileName(String directoryPath, String filename) {
    if (directoryPath.equals("")) {
      Exception failure = null;
      for (Iterator it = reposList.iterator(); it.hasNext();) {
        RepositoryInterface repos = (RepositoryInterface) it.next();
        try {
          for (Iterator folders = repos.getRootFolders().iterator(); folders.hasNext();) {
            if (((FolderInterface) folders.next()).getName().equals(filename))
              return "SBIP://" + repos.getISName() + "/" + filename + "(Folder)";
          }
        } catch (ServiceException e) {
          failure = e;
        } catch (RemoteException e) {
          failure = e;
        }
      }
      if (failure != null)
        throw new IllegalArgumentException(failure.getMessage());
      return filename;
    }
    return getFullyQualifiedPath(directoryPath, filename) + "(Folder)";
  }

  public String getTopLevelName() {
    return getServerName();
  }

  /**
   * A folder's path URL is its own directory path.
   */
  public String getDirectoryPath(String path) {
    return path;
  }

  /**
   * The folder's path URL without its "(type)" ending, then the name.
   */
  public String getFullyQualifiedPath(String directoryPath, String filename) {
    int typeStart = directoryPath.lastIndexOf('(');
    return combinePathAndFileName(typeStart > 0 ? directoryPath.substring(0, typeStart) : directoryPath, filename);
  }
}
