package com.ralnoro.swing.models.remotefileselector;

import com.ralnoro.swing.visuals.remotefileselector.RB;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Title:        RemoteFileServerModel
 * Description:  Model for RemoteFileSelector TableComponent.  A RemoteFileServiceModelInterface
 *               is set on the RemoteFileServerModel.  The implementation details of
 *               which file system (IFileService, FileAssignment), and the workspace
 *               reference and implementation details of how to read from that file system
 *               are retained in the RemoteFileServiceModelInterface.
 *
 *               RemoteFileServerModel is the presentation model for the RemoteFileSelector.
 *               Various Transforms can be set to transform the contents of the file service
 *               item before writing to the JTable.  transformations can include
 *               dates, sizes, date and time, or whatever is required.
 *               Various RemoteFileServiceModelInterface implementations can be set on this
 *               model, in order to read from various file systems.
 *
 *               The list of directories and files are cached and stored in a CacheModel.
 */



public class RemoteFileServerModel extends AbstractTableModel implements RemoteFileServerModelInterface, PropertyChangeListener {

  public static final String RB_KEY = "RemoteFileSelector.";

  private boolean showDirectoriesOnly;

  private boolean cacheEnabled;
  private boolean readingFromCache;

  private boolean tableEditable;
  /**
   * Number of path elements at which the cache was last initialized. setPath compares against it
   * to choose reuse or rebuild.
   */
  private int originalPathSize;
  private CacheModel cacheModel;
  private java.util.List cacheList;
  private SwingPropertyChangeSupport spcs;
  private RemoteFileServiceModelInterface serviceModel;
  private String currentPath;
  private String basePath;
  private String[] columnNames;
  private TransformInterface[] transforms;
  private List pasteBuffer;
  private int pasteBufferCommandType;

  /**
   *
   * @param path String
   * @param serviceModel RemoteFileServiceModelInterface
   */
  public RemoteFileServerModel( String path, RemoteFileServiceModelInterface serviceModel) {
    // use 'false' to not show directories only
    this(path,  serviceModel, false, null, null);
  }

  public RemoteFileServerModel( String path, RemoteFileServiceModelInterface serviceModel, boolean showDirectoriesOnly) {
    this(path, serviceModel, showDirectoriesOnly, null, null);
  }

  /**
   *
   * @param path String
   * @param serviceModel RemoteFileServiceModelInterface
   * @param transforms TransformInterface[]
   * @param columnNames String[]
   */
  public RemoteFileServerModel( String path, RemoteFileServiceModelInterface serviceModel,
                                TransformInterface[] transforms, String[] columnNames) {
    // use 'false' to not show directories only
    this(path, serviceModel, false, transforms, columnNames);
  }

  public RemoteFileServerModel( String path, RemoteFileServiceModelInterface
                                serviceModel, boolean showDirectoriesOnly, TransformInterface[] transforms, String[] columnNames) {
    this.showDirectoriesOnly = showDirectoriesOnly;
    cacheEnabled = true;
    readingFromCache = false;
    currentPath = path;
    this.serviceModel = serviceModel;
    // initialize the base path
    basePath = " ";

    // number of path elements of the directory passed in
    originalPathSize = parseIntoPathElements(path).size();
    // create the root node labelled with the 'available servers' text.  This will be used
    // to complete the 'tree'
    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(RB.getStringResource(RB_KEY, "availableservers.txt"));
    // generate CacheModel with the root node
    cacheModel = new CacheModel(rootNode, true, this, this.showDirectoriesOnly);
    // initialize CacheModel with current path
    cacheModel.initialize(path);
    // add list of files to models list
    cacheModel.addToCacheModel(this.serviceModel.getFiles(path), path);
    // spcs must exist before the addPropertyChangeListener call below, because that method
    // delegates to it.
    spcs = new SwingPropertyChangeSupport(this);
    // listen for changes on the serviceModel, and replace the serviceModel if the
    // underlying service provider changes.
    serviceModel.addPropertyChangeListener(this);
    // listen for changes on this model, and replace the data with the current service model
    // if the model changes.
    this.addPropertyChangeListener(this);
    tableEditable = false;
    this.columnNames = columnNames;
    this.transforms = transforms;
  }

  /**
   * addPropertyChangeListener
   *
   * @param propertyChangeListener PropertyChangeListener
   */
  public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    spcs.addPropertyChangeListener(propertyChangeListener);
  }

  /**
   * removePropertyChangeListener
   *
   * @param propertyChangeListener PropertyChangeListener
   */
  public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    spcs.removePropertyChangeListener(propertyChangeListener);
  }

  /**
   * getFiles
   *
   * @return List
   */
  private List getFiles() {
    cacheList = cacheModel.readFromCacheModel(currentPath);
    readingFromCache = true;
    return cacheList;
  }

  /**
   * Based on the directory and filename are blank strings
   * @return true if the roots of the file system are
   * accessible; otherwise, false where directory access
   * is restricted to levels beneath file service root
   */
  public boolean isUpwardPathRestricted() {
    // True when both the directory and name parts are null or blank, meaning there is no level
    // above the current path.
    String [] elements = splitDirectoryPathAndFileName( currentPath );
    if ((elements[0] == null || elements[0].equals("")) && (elements[1] == null || elements[1].equals("")))
      return true;
    else
      return false;
  }

  /**
   *
   * @return String
   */
  public String getBasePath() {
    return basePath;
  }

  /**
   *
   * @param basePath String
   */
  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  /**
   *
   * @param newPath String
   * @throws IllegalArgumentException
   */
  public void setPath(String newPath) throws IllegalArgumentException {
    this.setPath(newPath, false);
  }

  /**
   * Set a new path in the model. If the path is visible in the cache, display cached content.
   * Otherwise, fetch new content and display it.
   * @param newPath String
   * @param forceReload boolean
   * @throws IllegalArgumentException
   */
  public void setPath(String newPath, boolean forceReload) throws IllegalArgumentException {

    // Kept so a failed fetch can put the model back as it was.
    String oldPath = currentPath;
    List oldCacheList = cacheList;
    boolean cacheReset = false;

    currentPath = newPath;
    cacheList = null;
    if (isCacheEnabled()) {
      // get path elements of the new path that is being selected
      int newPathSize = parseIntoPathElements(newPath).size();
      // if the size of the new path passed in is >= the original size of the directory, keep the
      // same cache and add the new tree nodes.  Else, if the path length is shorter, create a
      // clean CacheModel for this new path.


      //If forceReload is true, we are forcing the model to refresh the cache(clear & reload)
      if ( newPathSize >= originalPathSize && !forceReload) {
        // path is down the tree or at the same level as base path
        cacheList = cacheModel.readFromCacheModel(newPath);

        readingFromCache = true;
      }
      else {
        // path is up the tree from base path
        cacheModel.initialize(newPath);
        cacheReset = true;
        // update the original path, in case the new path keeps growing, that original size will
        // update with the size of new path
        originalPathSize = newPathSize;

        // if cacheList is big, recycle it (even though we're not populating it now)
        if (cacheList != null){
          cacheList.clear();
        }
      }
    }


    // An empty cached list counts as a miss, so an empty directory is fetched from the service on
    // every visit. With caching disabled, cacheList is still null here, so every call fetches.
    if( cacheList == null || cacheList.size()==0 ) {
      // No cached value available, so we bite the bullet and go talk to the service provider.
      readingFromCache = false;
      try {
        cacheList = serviceModel.getFiles(newPath);
        //If the RemoteFileServerModel is in the 'showDirectoriesOnly' mode, remove any results
        //from the modelList that are non-directories.
        if (showDirectoriesOnly){
          // Iterate backwards so that removing an entry does not shift the indices still to be
          // visited.
          for (int i=cacheList.size()-1; i>=0; i--){
            if (!((RemoteFileMetadataInterface)cacheList.get(i)).isDrillable())
              cacheList.remove(i);
          }
        }
        // The filtered list is what gets cached, so later cache reads also hold only directories.
        cacheModel.addToCacheModel(cacheList, newPath);
      } catch (IllegalArgumentException ex) {
          //reset all data structures back to the original state
          currentPath = oldPath;
          cacheList = oldCacheList;
          if (cacheReset) {
            cacheModel.initialize(oldPath);
            if (oldCacheList != null)
              cacheModel.addToCacheModel(oldCacheList, oldPath);
            originalPathSize = parseIntoPathElements(oldPath).size();
          }

          //rethrow the exception and return immediately
          throw(ex);
      }
    }
    // Fired only after the list has been replaced, so the table reads the new rows.
    fireTableDataChanged();
  }

  /**
   *
   * @param directoryPath String
   * @param filename String
   * @return String
   */
  public String combineDirectoryPathAndFileName( String directoryPath, String filename ) {
    return serviceModel.combineDirectoryPathAndFileName(directoryPath, filename);
  }

  /**
   * Delegates to the serviceModel.splitDirectoryPathAndFileName(String)
   *
   * @param path String
   * @return String[]
   */
  public String [] splitDirectoryPathAndFileName( String path ) {
    return serviceModel.splitDirectoryPathAndFileName( path );
  }

  /**
   * Delegates to serviceModel.getTopLevelName().
   * For example, IFileService will return a com.ralnoro.iom.SAS.IWorkspace.Utilities.HostSystem.DNSName().
   * This property acts as the topmost level of the directory hierarchy tree.
   * @return String
   */
  public String getServerName() {
    return serviceModel.getTopLevelName();
  }

  /**
   *
   * @param model RemoteFileServiceModelInterface
   */
  public void setModel(RemoteFileServiceModelInterface model) {
    RemoteFileServiceModelInterface oldModel = this.serviceModel;
    oldModel.removePropertyChangeListener(this);
    this.serviceModel = model;
    this.serviceModel.addPropertyChangeListener(this);
    // This model listens to itself, so this event makes propertyChange reload the cache from the
    // new service model.
    spcs.firePropertyChange("serviceModel", oldModel, this.serviceModel);
  }

  /**
   *
   * @return RemoteFileServiceModelInterface
   */
  public RemoteFileServiceModelInterface getModel() {
    return serviceModel;
  }

  /**
   *
   * @return String
   */
  public String getPath() {
    return currentPath;
  }

  /**
   * Parse the path elements up the 'tree' into a list
   * @param path String
   * @return List
   */
  public List parseIntoPathElements(String path) {
    // The path is split repeatedly, and parsing continues with the directory part. It stops on a
    // null or blank path, a blank directory part, or a "." name. The count is used only to compare
    // path depths against originalPathSize.
    List pathElements = new ArrayList();
    // loop till break
    String filename = null;
    while (true) {
      // if the path is ever null or "" return with the pathElements list
      if (path == null || path.equals("")) {
        break;
      }
      // parse the path elements and file name; continue with the directory part
      String[] splitPath = splitDirectoryPathAndFileName(path);
      filename = splitPath[1];
      path = splitPath[0];
      String directoryPath = splitPath[0];
      // an empty directory path ends the parsing; keep the remaining name if any
      if (directoryPath.equals("")) {
        if (!filename.equals("")) {
          pathElements.add(filename);
        }
        path = null;
      }
      else {
        pathElements.add(directoryPath);
        if (filename.equals(".")) {
          // a "." name is not drillable, so stop here
          path = null;
        }
      }
    } // end of while not-null loop
    return pathElements;
  }

  /**
   *
   * @param pathElements Object[]
   * @return String
   */
  public String createPathFromArray(Object[] pathElements) {
    // Elements are combined left to right by the service, starting from a blank directory. An
    // empty array gives "", and every element must be non-null for toString.
    String filename = "";
    String directoryPath = "";
    for (int i = 0; i < pathElements.length; i++) {
      // need a string representation of the value
      filename = pathElements[i].toString();
      directoryPath = serviceModel.combineDirectoryPathAndFileName(directoryPath, filename);
    }
    return directoryPath;
  }

  /**
   *
   * @param filterValues List
   */
  public void updateFilteredValues(List filterValues) {
    // The filter must be set before getFiles, because the service applies it while listing. The
    // cache is rebuilt at the current path, but no table event is fired here.
    serviceModel.setFilterValues(filterValues);
    cacheModel.initialize(currentPath);
    cacheModel.addToCacheModel(serviceModel.getFiles(currentPath), currentPath);
    originalPathSize = parseIntoPathElements(currentPath).size();
  }

  /**
   * Re-read the actual list of objects fetched by the remote file system
   */
  public void refresh() {
      // refresh the cache
      cacheModel.initialize(currentPath);
      cacheModel.addToCacheModel(serviceModel.getFiles(currentPath), currentPath);
      originalPathSize = parseIntoPathElements(currentPath).size();
      // clear the cacheList to refresh
      cacheList = null;
      // read the table model
      fireTableDataChanged();
  }

  /**
   *
   * @param newEnabled boolean
   */
  public void setCacheEnabled(boolean newEnabled)
  {
    cacheEnabled = newEnabled;
  }

  /**
   *
   * @return boolean
   */
  public boolean isCacheEnabled()
  {
    return cacheEnabled;
  }

  /**
   *
   * @return CacheModel
   */
  public CacheModel getCacheModel() {
    return cacheModel;
  }

  /**
   *
   * @param event PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent event) {
    // if this RemoteFileServiceModel sees the serviceModel has changed,
    // refresh the file lists
    if (event.getPropertyName().equals("serviceModel")) {

      // Runs for "serviceModel" events fired by setModel on this model or by the service model.
      // The cache is rebuilt at the current path, and its depth becomes the new baseline.
      cacheModel.initialize(currentPath);
      cacheModel.addToCacheModel(serviceModel.getFiles(currentPath), currentPath);
      originalPathSize = parseIntoPathElements(currentPath).size();
      cacheList = null;
      fireTableDataChanged();
      // notify listeners of the current path
      spcs.firePropertyChange("path", null, currentPath);
    }

  }

  /**
   *
   * @return int
   */
  public int getRowCount() {
    // An empty list is read again from the cache on each call rather than kept.
    if (cacheList == null || cacheList.size() == 0) {
      cacheList = cacheModel.readFromCacheModel(currentPath);
    }
    int rowCount = cacheList.size();
    readingFromCache = true;
    return rowCount;
  }

  /**
   *
   * @return int
   */
  public int getColumnCount() {
    return getColumnNames().length;
  }

  /**
   *
   * @param row int
   * @param col int
   * @return Object
   */
  public Object getValueAt(int row, int col) {
    Object value = null;

    try{
      // A column that has a transform shows the transformed metadata. Other columns show the
      // metadata object itself. In directories-only mode, a non-directory row yields null, and a
      // TransformException also leaves null.
      if (getTransforms().length>0 && col < getTransforms().length) {
        if (cacheList == null || cacheList.size()==0)
          cacheList = cacheModel.readFromCacheModel(currentPath);

        // use the transform of this column
        RemoteFileMetadataInterface rfmi = (RemoteFileMetadataInterface)cacheList.get(row);

        if (!showDirectoriesOnly || (showDirectoriesOnly && rfmi.isDrillable())) {
          value = transforms[col].transform(rfmi);
          readingFromCache = true;
        }
      }
      else {
        if (cacheList == null || cacheList.size()==0)
          cacheList = cacheModel.readFromCacheModel(currentPath);

        RemoteFileMetadataInterface rfmi = (RemoteFileMetadataInterface)cacheList.get(row);
        //If we are not in the showDirectoriesOnly mode OR if we are in that mode but the current node
        //is a directory then we allow the value to be returned to the table display
        if ( !showDirectoriesOnly || (showDirectoriesOnly && rfmi.isDrillable())) {
          value = cacheList.get(row);
          readingFromCache = true;
        }
      }

    }catch(TransformException e){
      //ignore
    }
    return value;
  }

  /**
   *
   * @param row int
   * @return RemoteFileMetadataInterface
   */
  public RemoteFileMetadataInterface getNodeAt(int row) {
    // row must lie within the current list.
    if (cacheList == null || cacheList.size()==0)          cacheList = cacheModel.readFromCacheModel(currentPath);

    RemoteFileMetadataInterface rfmi = (RemoteFileMetadataInterface)cacheList.get(row);
    readingFromCache = true;
    return rfmi;
  }

  /**
   *
   * @param value Object
   * @param row int
   * @param col int
   */
  public void setValueAt(Object value, int row, int col) {
    // only change the name if we are trying to change the value of the
    // first column, and the value doesn't equal ""
    if (col != 0 || (col == 0 && !value.equals(""))) {
      // update the name of the cached entry
      RemoteFileMetadataInterface rfmi = (RemoteFileMetadataInterface)cacheModel.readFromCacheModel(currentPath).get(row);
      readingFromCache = true;
      rfmi.setName((String)value);
      fireTableCellUpdated(row, col);
    }
  }

  /**
   *
   * @param row int
   * @param col int
   * @return boolean
   */
  public boolean isCellEditable(int row, int col) {
    // Only the name column can be edited, and only while the table is editable.
    if (isTableEditable() && col == 0) return true;
    return false;
  }

  /**
   * Set a new column name for all columns in this model.  If one
   * wishes to change an individual column name, setColumnName(String,int col) can be used instead
   * @see com.ralnoro.swing.models.remotefileselector.RemoteFileServerModelInterface#setColumnNames(String[] names)
   * @param names String[]
   */
  public void setColumnNames(String [] names){
    columnNames = names;
    fireTableDataChanged();
  }

  /**
   * Get all column names for this model
   * @see com.ralnoro.swing.models.remotefileselector.RemoteFileServerModelInterface#getColumnNames()
   * @return String[]
   */
  public String[] getColumnNames() {
    // Never returns null, so callers can use length directly.
    return columnNames!=null ? columnNames : new String[]{};
  }

  /**
   * Set a new column name for an individual column.  If one
   * wishes to change all of the column names, use setColumnNames(new String[] names)
   * @see com.ralnoro.swing.models.remotefileselector.RemoteFileServerModelInterface#setColumnName(java.lang.String, int)
   * @param name String
   * @param col int
   */
  public void setColumnName(String name, int col){
    String [] colNames = getColumnNames();
    // An index past the end is ignored, and the array is changed in place. With no names set, the
    // empty array means nothing changes.
    if (col<colNames.length && com.ralnoro.util.Util.unequal(colNames[col],name)){
      colNames[col] = name;
      fireTableDataChanged();
    }
  }

  /**
   *
   * @param col int
   * @return String
   */
  public String getColumnName(int col) {
    String colName = null;

    String [] colNames = getColumnNames();
    if (col < colNames.length) colName = colNames[col];

    // if no name has been set for this column, use the default names from super (e.g. A, B, C, etc.)
    if (colName==null) colName = super.getColumnName(col);

    return colName;
  }

  /**
   * Set all of the transforms for this model.  If one wishes to ONLY change an individual Transform, setTransform(transform, col)
   * can be used instead
   * @param transforms TransformInterface[]
   */
  public void setTransforms(TransformInterface [] transforms){
    this.transforms = transforms;
    fireTableDataChanged();
  }

  /**
   * Get all transforms for this model
   * @return TransformInterface[]
   */
  public TransformInterface [] getTransforms(){
    return transforms!=null ? transforms : new TransformInterface[]{};
  }

  /**
   * Set an individual transform for a column.  If one wishes to set ALL of the transforms in the
   * table, setTransforms(new TransformInterface [] transforms) can be used instead.
   * @param transform TransformInterface
   * @param col int
   */
  public void setTransform(TransformInterface transform, int col){
    TransformInterface [] trans = getTransforms();
    // Same rule as setColumnName: an index past the end is ignored, and with no transforms set,
    // nothing changes.
    if (col<trans.length && com.ralnoro.util.Util.unequal(trans[col], transform)){
      trans[col] = transform;
      fireTableDataChanged();
    }
  }

  /**
   *
   * @return boolean
   */
  public boolean isTableEditable() {
    return tableEditable;
  }

  /**
   *
   * @param tableEditable boolean
   */
  public void setTableEditable(boolean tableEditable) {
    if (this.tableEditable != tableEditable) {
      this.tableEditable = tableEditable;
      // The old value is the negation, since this is reached only when the value actually changed.
      spcs.firePropertyChange("tableEditable", !tableEditable, tableEditable);

    }
  }

  /**
   *
   * @param metadata RemoteFileMetadataInterface
   */
  public void addToPasteBuffer(RemoteFileMetadataInterface metadata) {
    if ( pasteBuffer == null )
      pasteBuffer = new ArrayList();
    pasteBuffer.add(metadata);
  }

  /**
   *
   */
  public void clearPasteBuffer() {
    // After this call the buffer is always a non-null empty list. getPasteBuffer returns null
    // until either this or addToPasteBuffer has run.
    if ( pasteBuffer != null && pasteBuffer.size() > 0 )
      pasteBuffer.clear();
    else
      pasteBuffer = new ArrayList();
  }

  /**
   *
   * @return List
   */
  public List getPasteBuffer() {
    return pasteBuffer;
  }

  /**
   *
   * @param type int
   */
  public void setPasteBufferCommandType(int type) {
    pasteBufferCommandType = type;
  }

  /**
   *
   * @return int
   */
  public int getPasteBufferCommandType() {
    return pasteBufferCommandType;
  }

}
