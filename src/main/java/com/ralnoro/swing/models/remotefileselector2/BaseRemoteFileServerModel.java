/*
 * Holds the shared state and default behaviour of a table model over the items of one remote
 * location. infoList supplies the rows, while currentPath and rootLocation drive navigation and
 * path splitting. A SwingPropertyChangeSupport announces location changes. The setters for
 * location, filters and the folders-only flag raise modelNeedsRefresh, which callers read through
 * isRefreshNeeded to know when loadFileInfo must run again. The empty loadFileInfo here leaves
 * infoList as it is.
 */
package com.ralnoro.swing.models.remotefileselector2;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.table.AbstractTableModel;

/**
 * Base of the generation-2 remote file models: a table model over the items (infoList) of the current
 * location on a remote server. Subclasses read the items in loadFileInfo and give the columns.
 */
public abstract class BaseRemoteFileServerModel extends AbstractTableModel
        implements BaseRemoteFileModelInterface, Serializable {
    private static final long serialVersionUID = 1L;
    protected static final String PATH_DELIMITER = "/";

    /** The rows: one RemoteFileMetadataInterface per item of the current location. */
    protected List infoList = new ArrayList();
    /**
     * Path of the listed location; it starts empty, not null.
     */
    protected String currentPath = "";
    protected String rootLocation = "";
    /** Only folders are listed. */
    protected boolean directoriesOnly;
    /**
     * Starts true, so a new model reports that it must be loaded before its rows are used.
     */
    protected boolean modelNeedsRefresh = true;
    protected boolean readingFromCache;
    /** Type names an item must have to be listed; "*" first lists all. */
    protected List filterValues;
    /**
     * Passing this model as the event source means listeners receive the model itself as the
     * source of each change event.
     */
    protected SwingPropertyChangeSupport spcs = new SwingPropertyChangeSupport(this);
    protected boolean tableEditable;
    protected List pasteBuffer = new ArrayList();
    protected List<String> locationHistory = new ArrayList<String>();

    /**
     * Does nothing here, so a subclass that does not override it keeps whatever infoList already
     * holds.
     */
    public void loadFileInfo() throws Exception {
    }

    public int getRowCount() {
        return infoList == null ? 0 : infoList.size();
    }

    public int getColumnCount() {
        return 1;
    }

    /**
     * Every column returns the whole row node, so a renderer gets the item rather than a single
     * field of it.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return getNodeAt(rowIndex);
    }

    public int getColumnIndex(String columnName) {
        return -1;
    }

    /**
     * A negative or out-of-range row gives null instead of an exception, and so does a null
     * infoList.
     */
    public RemoteFileMetadataInterface getNodeAt(int rowIndex) {
        if (infoList == null || rowIndex < 0 || rowIndex >= infoList.size()) {
            return null;
        }
        return (RemoteFileMetadataInterface) infoList.get(rowIndex);
    }

    /**
     * The refresh flag is raised before the event fires, so listeners already see isRefreshNeeded
     * as true.
     */
    public void setLocation(String location) {
        String oldLocation = currentPath;
        currentPath = location;
        modelNeedsRefresh = true;
        spcs.firePropertyChange("location", oldLocation, location);
    }

    public String getLocation() {
        return currentPath;
    }

    public String getRootLocation() {
        return rootLocation;
    }

    public String getBasePath() {
        return rootLocation;
    }

    /**
     * A null or empty location, or one equal to getRootLocation(), blocks moving up.
     */
    public boolean isUpwardPathRestricted() {
        return getLocation() == null || getLocation().equals(getRootLocation()) || "".equals(getLocation());
    }

    /**
     * With root "/a" and path "/a/b/", the trailing slash is dropped, giving {"/a/b","b"} then
     * {"/a","/a"}. With the default empty root, "/a/b" gives {"/a/b","b"}, {"/a","a"}, {"",""}.
     * The root pair is appended last even when the loop ends at "" without meeting the root.
     */
    public String[][] parseIntoFoldersAndLocations(String path) {
        List<String[]> rows = new ArrayList<String[]>();
        String location = RemoteFileModelsUtil.removeEndingPathDelimiter(path == null ? "" : path.trim(), PATH_DELIMITER);
        while (location.length() > 0 && !location.equals(getRootLocation())) {
            int cut = location.lastIndexOf(PATH_DELIMITER);
            rows.add(new String[] { location, location.substring(cut + 1) });
            location = cut <= 0 ? "" : location.substring(0, cut);
        }
        rows.add(new String[] { getRootLocation(), getRootLocation() });
        return rows.toArray(new String[rows.size()][]);
    }

    /**
     * "/a" and "x" give "/a/x", as does "/a/"; a null or empty location gives entryFile alone.
     */
    public String buildFullyQualifiedLocation(String location, String entryFile) {
        if (location == null || location.length() == 0) {
            return entryFile;
        }
        return location.endsWith(PATH_DELIMITER) ? location + entryFile : location + PATH_DELIMITER + entryFile;
    }

    /**
     * Only trims the name; null stays null.
     */
    public String getValidName(String name) {
        return name == null ? null : name.trim();
    }

    public void setTableEditable(boolean editable) {
        tableEditable = editable;
    }

    /**
     * Returns the model's own list, so callers add to and clear the buffer directly.
     */
    public List getPasteBuffer() {
        return pasteBuffer;
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        modelNeedsRefresh = refreshNeeded;
    }

    public boolean isRefreshNeeded() {
        return modelNeedsRefresh;
    }

    public List getFilterValues() {
        return filterValues;
    }

    /**
     * Changing filters or the folders-only flag only marks the model stale; the rows change at the
     * next loadFileInfo.
     */
    public void setFilterValues(List filterValues) {
        this.filterValues = filterValues;
        modelNeedsRefresh = true;
    }

    public boolean isDirectoriesOnly() {
        return directoriesOnly;
    }

    public void setDirectoriesOnly(boolean directoriesOnly) {
        this.directoriesOnly = directoriesOnly;
        modelNeedsRefresh = true;
    }

    /**
     * Returns the model's own list rather than a copy.
     */
    public List<String> getLocationHistory() {
        return locationHistory;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        spcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        spcs.removePropertyChangeListener(listener);
    }
}
