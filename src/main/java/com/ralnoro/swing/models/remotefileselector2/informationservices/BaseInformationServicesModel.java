/*
 * Adapts information-service repositories to the remote file selector's table model. Browse
 * results are wrapped as InformationServicesFileMetadata rows held in the inherited infoList, and
 * getValueAt maps each row onto nine columns. The model is built either from one repository or
 * from a user context whose repository list must be non-empty. The protected repository field is
 * the single repository that getCurrentFolder and createMetadataItems consult, so subclasses
 * repoint it while walking reposList. createMetadataItems filters each item through filterData and
 * gives it an SBIP location, built from currentPath or, for recursive searches, resolved from the
 * item's entity key; the other helpers split, join and test SBIP path strings.
 */
package com.ralnoro.swing.models.remotefileselector2.informationservices;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.util.ISUtility;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileServerModel;
import com.ralnoro.swing.visuals.remotefileselector.RB;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseInformationServicesModel extends BaseRemoteFileServerModel {

	/**
	 * Resource-bundle prefix for getServerName's fallback text; InformationServicesSearchModel
	 * declares its own RB_KEY, which hides this one inside that class.
	 */
	public final static String RB_KEY = "RemoteFileSelector.";

	protected RepositoryInterface repository;

	/**
	 * Type names read by filterData; null or an empty list lets every item through.
	 */
	protected List filterValues;

	protected List reposList;

	/**
	 * Set by the user-context constructor or setUserContext; createMetadataItems fills it from
	 * repository.getUserContext() the first time a recursive search needs it.
	 */
	private UserContextInterface user;

	protected boolean isPathUrl;

	/**
	 * Used as the OMR template on the filters for folder browsing and searching; it names the
	 * Keywords, ResponsibleParties, Timestamps and Persons associations that
	 * InformationServicesFileMetadata later reads for owner and dates.
	 */
	protected final static String CHOOSE_REPORT_METADATA_TEMPLATE = "<Templates>\n"
			+ "  <Transformation>\n"
			+ "    <Keywords/>\n"
			+ "    <ResponsibleParties/>\n"
			+ "    <Timestamps/>\n"
			+ "  </Transformation>\n"
			+ "  <ClassifierMap>\n"
			+ "    <Keywords/>\n"
			+ "    <ResponsibleParties/>\n"
			+ "  </ClassifierMap>\n"
			+ "  <ResponsibleParty>\n"
			+ "    <Persons/>\n" + "  </ResponsibleParty>\n" + "</Templates>";

	// the order the columns are displayed depends on how this list is ordered
	private List columnIndices;

	/**
	 * Single-repository form: reposList holds just this repository, so every loop over reposList
	 * visits it alone. A null repository is rejected with IllegalArgumentException.
	 */
	public BaseInformationServicesModel(RepositoryInterface repository) {
		super();

		if (repository == null) {
			throw new IllegalArgumentException();
		}

		this.repository = repository;
		reposList = new ArrayList(1);
		reposList.add(repository);

		createColumnIndices();
	}

	/**
	 * Multi-repository form: repository stays null here, which makes getServerName fall back to
	 * resource text. A RemoteException is swallowed, so a failed lookup ends in the same
	 * IllegalArgumentException as an empty list.
	 */
	public BaseInformationServicesModel(UserContextInterface user) {
		super();

		this.user = user;
		try {
			reposList = user.getRepositories();
		} catch (RemoteException e) {
		}

		if (reposList == null || reposList.size() < 1) {
			throw new IllegalArgumentException();
		}

		createColumnIndices();
	}

	/**
	 * Nine names whose positions 0 to 8 match the switch cases in getValueAt and give
	 * getColumnCount its value; reordering them without changing that switch makes getColumnIndex
	 * point at the wrong values.
	 */
	private void createColumnIndices() {
		columnIndices = new ArrayList();
		columnIndices.add("NAME_COLUMN");
		columnIndices.add("AUTHOR_COLUMN");
		columnIndices.add("MODIFIED_DATE_COLUMN");
		columnIndices.add("CREATED_DATE_COLUMN");
		columnIndices.add("KEYWORDS_COLUMN");
		columnIndices.add("DESCRIPTION_COLUMN");
		columnIndices.add("PATH_COLUMN");
		columnIndices.add("ENTITY_KEY_COLUMN");
		columnIndices.add("IS_A_FOLDER_COLUMN");
	}

	/**
	 * Returns -1 for a name that is not in the list.
	 */
	public int getColumnIndex(String columnName) {
		return columnIndices.indexOf(columnName);
	}

	public int getColumnCount() {
		return columnIndices.size();
	}

	/**
	 * Returns null for an empty model, and also for every non-folder row when directoriesOnly is
	 * set, so those rows show blank values rather than being removed.
	 */
	public Object getValueAt(int row, int col) {
		Object value = null;

		if (infoList == null || infoList.size() == 0) {
			return value;
		}

		InformationServicesFileMetadata metaFile = (InformationServicesFileMetadata) infoList
				.get(row);

		// if we've been asked to show the directories only
		if (!directoriesOnly
				|| (directoriesOnly && metaFile.isFolder())) {
			// column numbers follow the order of columnIndices
			switch (col) {
			case 0:
				value = metaFile.getName();
				break;
			case 1:
				value = metaFile.getOwner();
				break;
			case 2:
				value = metaFile.getModifiedDate();
				break;
			case 3:
				value = metaFile.getCreatedDate();
				break;
			case 4:
				value = metaFile.getKeywords();
				break;
			case 5:
				value = metaFile.getDescription();
				break;
			case 6:
				value = metaFile.getLocation();
				break;
			case 7:
				value = metaFile.getISEntityKey();
				break;
			case 8:
				value = metaFile.isFolder() ? Boolean.TRUE : Boolean.FALSE;
				break;
			}
			// Set for every row that passes the directory test, even when col matches no case.
			readingFromCache = true;
		}
		return value;
	}

	/* helper methods */

	protected List createMetadataItems(List itemList) {
		// Items rejected by filterData are dropped, and each kept item is given a location by one
		// of the two branches below.
		List infoFiles = new ArrayList();
		InformationServicesFileMetadata tempFile;
		String repName;

		Iterator itemsIter = itemList.iterator();
		while (itemsIter.hasNext()) {
			BrowseMetadataInterface curItem = (BrowseMetadataInterface) itemsIter
					.next();

			if (filterData(curItem)) {
				tempFile = new InformationServicesFileMetadata(curItem);
				infoFiles.add(tempFile);

				// A recursive browse can return items from any depth, so their location is looked
				// up from the entity key instead of being built from currentPath. On a
				// ServiceException or RemoteException pathUrl stays null and the item keeps no
				// location.
				PathUrl pathUrl = null;
				// if this is a recursive search with additional items
				if (this instanceof InformationServicesSearchModel
						&& ((InformationServicesSearchModel) this)
								.getRecursive()) {
					try {
						if (user == null) {
							// find out who we are
							user = repository.getUserContext();
						}
						// then extract the pathname of the curItem
						pathUrl = ISUtility.getPathFromEntityKey(user, tempFile
								.getISEntityKey());
					} catch (ServiceException e) {
						e.printStackTrace();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					int pos;
					StringBuffer newPathStr = null;

					pos = currentPath.indexOf("(");
					String type = curItem.getSmartType();
					// A smart type of "Metadata" is replaced by the native type in the
					// parenthesised suffix.
					if (type.equals("Metadata")) {
						type = curItem.getNativeType();
					}
					// pos is -1 for the empty top-level path, and 0 if currentPath starts with
					// "("; both cases take the else branch.
					if (pos > 0) {
						String tmpStr = currentPath.substring(0, pos);
						newPathStr = new StringBuffer(tmpStr);
						newPathStr.append("/");
						newPathStr.append(curItem.getName());
						newPathStr.append("(");
						newPathStr.append(type);
						newPathStr.append(")");
					} else {
						repName = getTopLevelNameForRepository(repository);
						newPathStr = new StringBuffer();
						newPathStr.append("SBIP://");
						newPathStr.append(repName);
						newPathStr.append("/");
						newPathStr.append(curItem.getName());
						newPathStr.append("(");
						newPathStr.append(type);
						newPathStr.append(")");
					}
					pathUrl = new PathUrl(newPathStr.toString());
				}
				// set the url on the new item
				if (pathUrl != null) {
					tempFile.setLocation(pathUrl.toString());
				}
			}
		}
		return infoFiles;
	}

	/**
	 * Walks from path up to the top by calling splitPathAndFileName repeatedly. Each row holds the
	 * path at that step in column 0 and its name in column 1, and the next step starts from the
	 * returned parent location. Rows therefore run from the deepest element to the root tree,
	 * whose split yields an empty location and ends the loop. A null or empty path gives a
	 * zero-row array.
	 */
	public String[][] parseIntoFoldersAndLocations(String path) {
		String nextPath = path;
		String[] pathNames;
		List nextPathVect = new ArrayList();
		List nextNameVect = new ArrayList();

		int count = 0;
		while (nextPath != null && !nextPath.equals("")) {
			pathNames = splitPathAndFileName(nextPath);
			nextPathVect.add(path);
			nextNameVect.add(pathNames[0]);
			count++;
			nextPath = pathNames[1];
			path = pathNames[1];
		}

		String[][] pathsAndNamesArr = new String[nextPathVect.size()][2];
		for (int i = 0; i < nextPathVect.size(); i++) {
			pathsAndNamesArr[i][0] = (String) nextPathVect.get(i);
			pathsAndNamesArr[i][1] = (String) nextNameVect.get(i);
		}

		return pathsAndNamesArr;
	}

	/**
	 * Returns {name, parent location}, with the parent rebuilt from the PathUrl parts as an SBIP
	 * folder URL: repository/rootTree/path when a folder path exists, and repository/rootTree when
	 * there is only a name. In the remaining case the input is treated as the root tree itself:
	 * its name comes back with an empty location, which parseIntoFoldersAndLocations and
	 * isUpwardPathRestricted read as the top. An empty string yields two nulls.
	 */
	public String[] splitPathAndFileName(String nextPath) {

		String nextPathLocation = null;
		String nextPathName = null;
		String[] pathAndNames = new String[2];

		if (nextPath.equals("")) {
			return pathAndNames;
		}

		PathUrl nextPathUrl = new PathUrl(nextPath);
		String name = nextPathUrl.getName();
		String path = nextPathUrl.getPath();

		if (path != null) {
			StringBuffer nextPathSB = new StringBuffer("SBIP://");
			nextPathSB.append(nextPathUrl.getRepository());
			nextPathSB.append("/");
			nextPathSB.append(nextPathUrl.getRootTree());
			nextPathSB.append("/");
			nextPathSB.append(nextPathUrl.getPath());
			nextPathSB.append("(Folder)");
			nextPathLocation = nextPathSB.toString();
			nextPathName = name;
		}
		// path didn't exist but had a name so that means this is at the root
		// directory
		else if (path == null && name != null && name != nextPathUrl.getRootTree()) {
			StringBuffer nextPathSB = new StringBuffer("SBIP://");
			nextPathSB.append(nextPathUrl.getRepository());
			nextPathSB.append("/");
			nextPathSB.append(nextPathUrl.getRootTree());
			nextPathSB.append("(Folder)");
			nextPathLocation = nextPathSB.toString();
			nextPathName = name;
		} else {
			nextPathName = nextPathUrl.getRootTree();
			nextPathLocation = "";
		}

		pathAndNames[0] = nextPathName;
		pathAndNames[1] = nextPathLocation;

		return pathAndNames;
	}

	/**
	 * Joins with one separator: "a/b/" and "c" become "a/b/c", as do "a/b" and "c", while an empty
	 * directory yields the file name alone. Only one trailing slash is stripped first, so "a/b//"
	 * keeps one slash and takes the endsWith branch.
	 */
	public String combinePathAndFileName(String directory, String fileName) {
		String fullPath = removeEndingSlash(directory);
		String shortPath = null;

		if (fullPath.equals("")) {
			shortPath = fileName;
		} else if (fullPath.endsWith("/")) {
			shortPath = new StringBuffer(fullPath).append(fileName).toString();
		} else {
			shortPath = new StringBuffer(fullPath).append("/").append(fileName)
					.toString();
		}
		return shortPath;
	}

	/**
	 * True only when both parts are null or empty. splitPathAndFileName returns that for an empty
	 * currentPath, which is the top-level listing of all repositories' root folders.
	 */
	public boolean isUpwardPathRestricted() {
		String[] pathAndNames = splitPathAndFileName(currentPath);
		if ((pathAndNames[0] == null || pathAndNames[0].equals(""))
				&& (pathAndNames[1] == null || pathAndNames[1].equals(""))) {

			return true;
		}
		return false;
	}

	/**
	 * Returns the repository's IS name, the localized infoservice text when no repository is set,
	 * or null if the remote call fails.
	 */
	public String getServerName() {
		String serverName = null;

		try {
			if (repository != null) {
				serverName = repository.getISName();
			} else {
				serverName = RB.getStringResource(RB_KEY, "infoservice.txt");
			}
		} catch (RemoteException re) {
		}
		return serverName;
	}

	/**
	 * Same lookup as getServerName without the resource fallback: the result is null for a null
	 * repository or a failed remote call.
	 */
	private String getTopLevelNameForRepository(RepositoryInterface repos) {
		String serverName = null;

		try {
			if (repos != null) {
				serverName = repos.getISName();
			}
		} catch (RemoteException re) {
		}
		return serverName;
	}

	/**
	 * Gives the PathUrl's folder path, falling back to its name and then to its root tree when the
	 * path is missing or empty; the empty string passes through unchanged.
	 */
	public String getDirectoryPath(String path) {
		if (path.equals("")) {
			return path;
		} else {
			PathUrl pathUrl = new PathUrl(path);
			String dir = pathUrl.getPath();
			if (dir == null || dir.equals("")) {
				dir = pathUrl.getName();
				if (dir == null) {
					dir = pathUrl.getRootTree();
				}
			}
			return dir;
		}
	}

	/**
	 * Strips a single trailing slash; because lastIndexOf finds that final slash, this drops
	 * exactly the last character.
	 */
	private String removeEndingSlash(String dir) {
		if (dir.endsWith("/")) {
			String tempStr = dir.substring(0, dir.lastIndexOf("/"));
			dir = tempStr;
		}
		return dir;
	}

	/**
	 * Resolves curPath against the current repository field, so callers looping over reposList
	 * must point repository at the right one first. Service and remote failures are printed and
	 * give null, and an object that is not a FolderInterface raises ClassCastException.
	 */
	protected FolderInterface getCurrentFolder(String curPath) {
		FolderInterface folder = null;

		try {
			// turn the path into a PathUrl
			PathUrl pathUrl = new PathUrl(curPath);

			folder = (FolderInterface) repository.getObjectByPath(pathUrl);

		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return folder;

	}

	/* filtering file display based on an external filter */
	public void setFilterValues(List fValues) {
		filterValues = fValues;
	}

	public List getFilterValues() {
		return filterValues;
	}

	/**
	 * Null or empty filter values pass everything, as does a first value of "*". Folders always pass.
	 * Transformations match on their TransformRole, other items on their smart type.
	 */
	protected boolean filterData(BrowseMetadataInterface item) {
		boolean passedFilter = false;

		if (filterValues != null) {
			// Only the first value is checked for "*"; a "*" later in the list is compared as an
			// ordinary type name.
			if (filterValues.isEmpty() || filterValues.get(0).equals("*")) {
				passedFilter = true;
			} else if (!item.isAFolder()) {
				if (item.getNativeType().equals("Transformation")) {
					String transType = (String) item.get("TransformRole");
					if (filterValues.contains(transType)) {
						passedFilter = true;
					}
				} else {
					String type = item.getSmartType();
					if (filterValues.contains(type)) {
						passedFilter = true;
					}
				}
			} else {
				passedFilter = true;
			}
		} else {
			passedFilter = true;
		}
		return passedFilter;
	}

	/* for switching amongst the available repositories */
	public void setRepository(RepositoryInterface repos) {
		// Changes only which repository the helpers use and flags a refresh; reposList, which the
		// subclasses' loads iterate, is left as it was.
		repository = repos;
		modelNeedsRefresh = true;
	}

	public RepositoryInterface getRepository() {
		return repository;
	}

	public List getRepositoryList() {
		return reposList;
	}

	/* for setting the userContext */
	public void setUserContext(UserContextInterface userObj) {
		// Replaces the context used for recursive-search location lookups and flags a refresh;
		// reposList is not reloaded from it.
		user = userObj;
		modelNeedsRefresh = true;
	}

	public UserContextInterface getUserContext() {
		return user;
	}
}
