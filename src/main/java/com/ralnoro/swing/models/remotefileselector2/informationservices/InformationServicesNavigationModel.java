/*
 * Fills the selector table for browsing. An empty currentPath lists the root folders of every
 * repository in reposList; any other path lists that folder's contents from each repository where
 * the path resolves. Both branches rebuild the inherited infoList from scratch and pass items
 * through createMetadataItems, then fire a table change and clear modelNeedsRefresh. The
 * repository field is pointed at each repository in turn and restored afterwards, because the
 * base-class helpers read it.
 */
package com.ralnoro.swing.models.remotefileselector2.informationservices;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileNavigationModelInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InformationServicesNavigationModel
        extends BaseInformationServicesModel
        implements RemoteFileNavigationModelInterface {

    public InformationServicesNavigationModel(RepositoryInterface repository) {
        super(repository);
        // Starts at the empty top-level path with a load pending, so the first load shows root
        // folders.
        currentPath = "";
        modelNeedsRefresh = true;
    }

    public InformationServicesNavigationModel(UserContextInterface user) {
        super(user);
        currentPath = "";
        modelNeedsRefresh = true;
    }

    /* methods to load and refresh the information in the table */
    public void loadFileInfo() {
        infoList = new ArrayList();
        RepositoryInterface modelRepository = repository;

        if (currentPath.equals("")) {
            List tempList = new ArrayList();

            Iterator iter = reposList.iterator();
            while (iter.hasNext()) {
                RepositoryInterface repos = (RepositoryInterface) iter.next();
                tempList.clear();
                try {
                    // first get all the rootFolders for each repository
                    List rootFolders = repos.getRootFolders();
                    // check to see if we have any 'duplicates'
                    int count = rootFolders.size() - 1;
                    // Root folders whose name matches a row already listed from an earlier
                    // repository are dropped, so a shared root appears once. Walking the indexes
                    // downward keeps each removal from shifting folders not yet checked. Folders
                    // of the same repository are never compared with each other, because infoList
                    // holds only earlier repositories' rows.
                    for (int i = count; i >= 0; i--) {
                        FolderInterface rFolder = (FolderInterface) rootFolders
                                .get(i);
                        Iterator iter2 = infoList.iterator();
                        while (iter2.hasNext()) {
                            InformationServicesFileMetadata meta = (InformationServicesFileMetadata) iter2
                                    .next();
                            if (rFolder.getName().equals(meta.getName())) {
                                rootFolders.remove(i);
                                break;
                            }
                        }
                    }

                    Iterator folderIter = rootFolders.iterator();
                    while (folderIter.hasNext()) {
                        FolderInterface folder = (FolderInterface) folderIter.next();
                        String key = folder.getEntityKey();
                        // Each remaining root is fetched with a null filter, unlike folder
                        // contents, which are browsed with CHOOSE_REPORT_METADATA_TEMPLATE.
                        BrowseMetadataInterface topLevels = repos.browseFetch(
                                key, null);
                        tempList.add(topLevels);
                    }
                } catch (ServiceException e) {
                    // A failure is printed, and the roots fetched before it are still added below.
                    e.printStackTrace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // createMetadataItems builds top-level locations from repository's IS name, so it
                // must point at repos while this repository's roots are converted.
                repository = repos;
                tempList = createMetadataItems(tempList);

                infoList.addAll(tempList);
                repository = modelRepository;
            }

        } else { // are currently at a directory
            FolderInterface curFolder = null;
            List curList = null;

            // because the currentPath might be valid on many repositories
            Iterator iter = reposList.iterator();
            while (iter.hasNext()) {
                RepositoryInterface curRepos = (RepositoryInterface) iter
                        .next();
                // getCurrentFolder and getFolderInterfaceFiles both read the repository field, so
                // it is pointed at each repository in turn and set back to the model's after.
                repository = curRepos;
                curFolder = getCurrentFolder(currentPath);
                // A repository where the path does not resolve contributes nothing.
                if (curFolder != null) {
                    curList = getFolderInterfaceFiles(curFolder);
                    infoList.addAll(curList);
                }
                repository = modelRepository;
            }

        }

        fireTableDataChanged();
        modelNeedsRefresh = false;
    }

    /**
     * Browses the folder's children in the current repository field with
     * CHOOSE_REPORT_METADATA_TEMPLATE, so owner and date associations come back with them. On
     * failure the empty list is kept and an empty result returned. The items are then filtered and
     * given locations under currentPath.
     */
    public List getFolderInterfaceFiles(FolderInterface curFolder) {
        String key;
        List display = null;
        List tmp = new ArrayList();

        try {
            key = curFolder.getEntityKey();
            FilterInterface filter = new Filter();
            filter.setOMRTemplate(CHOOSE_REPORT_METADATA_TEMPLATE);

            tmp = repository.browseFolder(key, filter);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        display = createMetadataItems(tmp);
        return display;
    }
}
