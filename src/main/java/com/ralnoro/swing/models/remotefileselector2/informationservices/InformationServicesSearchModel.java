/*
 * Runs a search and fills the selector table with its results. loadFileInfo turns the search text
 * into a keyword, author or attribute filter and applies it to the root folders, or to a starting
 * folder, of every repository in reposList; results outside an optional date range are then
 * dropped. Leading and trailing '*' in the text choose the relation code unless setFilterMatchType
 * has fixed one. The recursive flag is stored before any results are converted, because
 * createMetadataItems asks getRecursive how to build each location.
 */
package com.ralnoro.swing.models.remotefileselector2.informationservices;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AuthorFilter;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.KeywordFilter;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.RB;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileSearchAttributes;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileSearchModelInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class InformationServicesSearchModel extends
        BaseInformationServicesModel implements RemoteFileSearchModelInterface {

    /**
     * Prefix for this class's resource lookups; it hides the base class's RB_KEY within this
     * class.
     */
    public final static String RB_KEY = "InformationServices.";

    /**
     * Date search type that selects modified dates; any other value, CREATED_DATE included,
     * filters on created dates.
     */
    public final static String MODIFIED_DATE = "MODIFIED_DATE";

    public final static String CREATED_DATE = "CREATED_DATE";

    /**
     * Relation code passed to FilterComponent. Each load starts again from 1, so text without a
     * leading or trailing '*' does not reuse the last search's value.
     */
    private int filterRelation = 1;

    private String searchText;

    private String searchContext;

    private String startingPath;

    private boolean recursiveSearch;

    /**
     * Localized display text compared with the search context to choose an AuthorFilter;
     * keywordValue likewise chooses a KeywordFilter.
     */
    private String authorValue = RB.getStringResource(RB_KEY, "author.txt");

    private String keywordValue = RB.getStringResource(RB_KEY, "keywords.txt");

    /**
     * -1 means no override; any other value replaces the relation derived from the '*' markers on
     * every load until it is changed.
     */
    private int filterMatch = -1;

    private int dateType;

    public InformationServicesSearchModel(RepositoryInterface repository) {
        super(repository);
        modelNeedsRefresh = true;
    }

    public InformationServicesSearchModel(UserContextInterface user) {
        super(user);
        modelNeedsRefresh = true;
    }

    /* methods to load and refresh the information in the table */
    public void loadFileInfo(RemoteFileSearchAttributes atts)
            throws IllegalArgumentException {
        String folderKey;
        List tempList;
        FilterInterface filter;
        FilterComponent filterComponent = null;

        infoList = new ArrayList();

        searchText = atts.getSearchText();
        searchContext = atts.getSearchContext();
        recursiveSearch = atts.getRecursive();
        startingPath = atts.getStartingPath();
        if (startingPath == null) {
            startingPath = "";
        }

        filterRelation = 1;
        int pos = searchText == null ? -1 : searchText.indexOf('*');
        int length = searchText == null ? 0 : searchText.length();

        // Trace: "abc*" gives relation 2 and text "abc", and "*abc" gives 3 and "abc". "*abc*"
        // first strips the leading star to "abc*", whose star sits at index 3, which equals length
        // - 2, giving 1 and "abc". A star elsewhere, as in "a*c", leaves relation 1 and the text
        // unchanged, and "*" alone becomes the empty text.
        if (pos >= 0) {
            if (pos == 0) {
                filterRelation = 3;
                searchText = searchText.substring(pos + 1);
                if (length > 1 && searchText.indexOf('*') == length - 2) {
                    filterRelation = 1;
                    searchText = searchText.substring(0, length - 2);
                }
            } else if (pos == length - 1) {
                filterRelation = 2;
                searchText = searchText.substring(0, length - 1);
            }
        }

        if (filterMatch != -1) {
            filterRelation = filterMatch;
        }

        filter = null;
        // Empty text, including a lone "*" after stripping, searches with a plain Filter that has
        // no filter component.
        if (searchText == null || searchText.equals("")
                || searchText.equals("*")) {
            filter = new Filter();
        } else {
            if (searchContext.equals(keywordValue)) {
                filter = new KeywordFilter();
                ((KeywordFilter) filter).addKeyword(searchText);
            } else if (searchContext.equals(authorValue)) {
                filter = new AuthorFilter();
                filter.setName(searchText);
            } else { // search on the searchContext attribute
                // Any other context is used as the attribute name of a single filter component
                // with the derived relation.
                filter = new Filter();
                filterComponent = new FilterComponent(searchContext,
                        filterRelation, searchText);
                filterComponent.setAggregation(0);
                filter.setFilterComponent(filterComponent);
            }
        }

        filter.setOMRFlags(16);
        filter.setOMRTemplate(CHOOSE_REPORT_METADATA_TEMPLATE);

        // Unlike the navigation model, this loop does not restore the repository field, so it ends
        // at the last repository in reposList.
        Iterator iter = reposList.iterator();
        while (iter.hasNext()) {
            RepositoryInterface curRepos = (RepositoryInterface) iter.next();
            // getCurrentFolder and createMetadataItems read the repository field
            repository = curRepos;
            try {
                // search over the entire information service directory space
                if (startingPath.equals("")) {
                    List list = curRepos.getRootFolders();
                    int rootSize = list.size();
                    FolderInterface tempDir;
                    Iterator rootIter = list.iterator();
                    while (rootIter.hasNext()) {
                        tempDir = (FolderInterface) rootIter.next();
                        folderKey = tempDir.getEntityKey();
                        List tmp;
                        // Recursive results leave currentPath alone, since createMetadataItems
                        // resolves their locations from entity keys.
                        if (recursiveSearch) {
                            tmp = curRepos.browseFolderRecursive(folderKey, filter);
                        } else {
                            // Non-recursive results get locations under their root folder.
                            currentPath = "SBIP://" + curRepos.getISName() + "/"
                                    + tempDir.getName() + "(Folder)";
                            tmp = curRepos.browseFolder(folderKey, filter);
                        }

                        tempList = createMetadataItems(tmp);
                        infoList.addAll(tempList);
                    }
                } else {
                    // startingPath is looked up in each repository in turn. If it does not
                    // resolve, the null folder fails inside the try below, and any exception
                    // there, browse failures included, ends the whole load with
                    // IllegalArgumentException: later repositories are not searched and no table
                    // change is fired.
                    FolderInterface startPathFolder = getCurrentFolder(startingPath);

                    try {
                        folderKey = startPathFolder.getEntityKey();

                        if (recursiveSearch) {
                            List tmp = curRepos.browseFolderRecursive(
                                    folderKey, filter);
                            tempList = createMetadataItems(tmp);
                            infoList.addAll(tempList);
                        } else {
                            currentPath = startingPath;
                            List tmp = curRepos.browseFolder(folderKey, filter);
                            tempList = createMetadataItems(tmp);
                            infoList.addAll(tempList);

                        }
                    } catch (Exception e) {
                        throw new IllegalArgumentException(RB.getStringResource(
                                RB_KEY, "pathDoesNotExist.txt"));
                    }
                }
            } catch (ServiceException e) {
                // Other service, remote and state failures are printed, and the search moves on to
                // the next repository.
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        Date startingDate = atts.getStartingDate();
        Date endingDate = atts.getEndingDate();
        String dateSrchType = atts.getDateSearchType();

        // The date range applies only when both ends are given. An item dated exactly on either
        // end is kept, since only strictly earlier or later dates are removed. Walking the indexes
        // downward lets remove(i) run without skipping rows. Items without stored dates get the
        // current time, so they survive only if the range reaches now.
        if (startingDate != null && endingDate != null) {
            InformationServicesFileMetadata meta = null;
            Date curDate = null;
            for (int i = infoList.size() - 1; i >= 0; i--) {
                meta = (InformationServicesFileMetadata) infoList.get(i);
                if (MODIFIED_DATE.equals(dateSrchType)) {
                    curDate = meta.getModifiedDate();
                } else {
                    curDate = meta.getCreatedDate();
                }

                if (curDate.before(startingDate)
                        || curDate.after(endingDate)) {
                    infoList.remove(i);
                }
            }
        }

        fireTableDataChanged();
        modelNeedsRefresh = false;
    }

    /* setting the filter components */
    public void setFilterMatchType(int type) {
        filterMatch = type;
    }

    public int getFilterMatchType() {
        return filterMatch;
    }

    /**
     * Read by createMetadataItems to choose how each result's location is built; it reflects the
     * search most recently loaded.
     */
    public boolean getRecursive() {
        return recursiveSearch;
    }
}
