package com.ralnoro.swing.models.remotefileselector2;

import java.beans.PropertyChangeListener;
import java.util.List;
import javax.swing.table.TableModel;

/**
 * The table model a remote file selector shows: the items of one location on a remote server.
 */
public interface BaseRemoteFileModelInterface extends TableModel {
    void setLocation(String location);

    String getLocation();

    String getRootLocation();

    /** Reads the current location's items from the server. */
    void loadFileInfo() throws Exception;

    int getColumnIndex(String columnName);

    RemoteFileMetadataInterface getNodeAt(int rowIndex);

    void setTableEditable(boolean editable);

    /** The items cut and waiting to be pasted. */
    List getPasteBuffer();

    void setRefreshNeeded(boolean refreshNeeded);

    boolean isRefreshNeeded();

    List getFilterValues();

    void setFilterValues(List filterValues);

    boolean isDirectoriesOnly();

    void setDirectoriesOnly(boolean directoriesOnly);

    boolean isUpwardPathRestricted();

    /** Pairs of {location, display name}, from the deepest folder of the path up to the root. */
    String[][] parseIntoFoldersAndLocations(String path);

    /** The location of the entry in the folder at location. */
    String buildFullyQualifiedLocation(String location, String entryFile);

    /** The locations visited before the current one, the latest last. */
    List<String> getLocationHistory();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
