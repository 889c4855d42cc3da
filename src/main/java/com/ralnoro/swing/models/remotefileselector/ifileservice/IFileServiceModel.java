package com.ralnoro.swing.models.remotefileselector.ifileservice;

import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SAS.IFileService_1_1;
import com.ralnoro.iom.SAS.IFileService_1_1Helper;
import com.ralnoro.iom.SAS.IFileService_1_1Package.DeviceNotMounted;
import com.ralnoro.iom.SAS.IHostSystem;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.InvalidFieldMask;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.net.util.DateConverter;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface;
import com.ralnoro.swing.visuals.remotefileselector.RB;
import com.ralnoro.util.connection.WorkspacePropertyInterface;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.event.SwingPropertyChangeSupport;

import org.omg.CORBA.StringHolder;

/**
 * Title:        IFileServiceModel
 * Description:  Implementation of RemoteFileServiceModelInterface for use with
 *               com.ralnoro.iom.SAS.IFileService.
 */

public class IFileServiceModel implements RemoteFileServiceModelInterface, WorkspacePropertyInterface {

  public static final String RB_KEY = "RemoteFileSelector.";
  /**
   * Selects the file system option submitted at construction; it only matters on an "OS" host.
   */
  public static int MVS_OS_FILESYSTEM = 1;
  public static int MVS_HFS_FILESYSTEM = 2;

  private IWorkspace workspace;
  private StringHolder listedPath;
  private StringSeqHolder names;
  private StringSeqHolder typeNames;
  private TypeCategorySeqHolder typeCategories;
  private LongSeqHolder sizes;
  private DateTimeSeqHolder modtimes;
  private StringSeqHolder engines;
  private ListFilesMode mode;
  private boolean [] fieldMask = new boolean[]{};
  private java.util.List filterValues;
  private SwingPropertyChangeSupport spcs;
  private String hostFamily;
  private int fileSystem;

  /**
   * Default constructor
   */
  public IFileServiceModel() {
    this(null, MVS_HFS_FILESYSTEM);
  }

  /**
   * Default constructor with a reference to a com.ralnoro.iom.SAS.IWorkspace
   * @param workspace IWorkspace
   */
  public IFileServiceModel( IWorkspace workspace ) {
    this(workspace, MVS_HFS_FILESYSTEM);
  }


  /**
   *
   * @param workspace IWorkspace
   * @param fileSystem int
   */
  public IFileServiceModel( IWorkspace workspace, int fileSystem) {
    this.workspace = workspace;
    this.fileSystem = fileSystem;

    if ( workspace != null ) try{
      // grab handle to underlying host system
      IHostSystem hostSys = workspace.Utilities().HostSystem();
      // useful to know what host family we are on - needed if viewing from z/OS
      StringSeqHolder infoArray = new StringSeqHolder();
      VariableArray2dOfStringHolder extInfo = new VariableArray2dOfStringHolder();

      // set local string host family identifier from underlying host system
      hostSys.GetInfo(infoArray,extInfo);
      // Element 3 of the host info is compared with "OS" here and with "WIN" throughout this
      // class.
      hostFamily = infoArray.value[3];

      // HFS is chosen only for an "OS" host with the HFS file system requested. Every other case
      // submits MVS.
      if ( hostFamily.equals("OS") && fileSystem == MVS_HFS_FILESYSTEM)
        workspace.LanguageService().Submit("OPTIONS FILESYSTEM=HFS;");
      else
        workspace.LanguageService().Submit("OPTIONS FILESYSTEM=MVS;");
    }catch(GenericError ex){
      if (hostFamily == null) throw new IllegalArgumentException( ex.getMessage() );
    }

    spcs = new SwingPropertyChangeSupport(this);
  }

  /**
   *
   * @param propertyChangeListener PropertyChangeListener
   */
  public void addPropertyChangeListener( PropertyChangeListener propertyChangeListener ) {
    spcs.addPropertyChangeListener( propertyChangeListener );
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
   *  Delegates to com.ralnoro.iom.SAS.IWorkspace.FileService.ListFiles
   *  or com.ralnoro.iom.SAS.IFileService_1_1.ListFiles_2 depending on
   *  the version level of the Workspace server.
   *
   * @param path String
   * @return List
   * @throws IllegalArgumentException
   */
  public java.util.List getFiles(String path) throws IllegalArgumentException {
    java.util.List list = null;
    // A null workspace gives a null list, not an empty one.
    if ( workspace != null ) {

      // static image for a folder
      String folderImage = RB.getStringResource( RB_KEY, "folderImage.image" );
      // static image for a file
      String fileImage = RB.getStringResource( RB_KEY, "fileImage.image" );
      // initialize all holders
      names = new StringSeqHolder();
      typeNames = new StringSeqHolder();
      typeCategories = new TypeCategorySeqHolder();
      sizes = new LongSeqHolder();
      modtimes = new DateTimeSeqHolder();
      engines = new StringSeqHolder();
      listedPath = new StringHolder();

      // listing root directory on windows if path string is blank
      if ((path == null || path.equals("")) && hostFamily.equals("WIN")) {
        path = "";
        mode = ListFilesMode.ListFilesModeRoot;
      }
      // list the user's directory if path string is blank
      else if ((path == null || path.equals("")) && !hostFamily.equals("WIN")) {
        path = "";
        mode = ListFilesMode.ListFilesModeUser;
      }
      else {
        mode = ListFilesMode.ListFilesModePath;
      }

      try {
        // ListFiles_2 is used when the server's file service supports IFileService_1_1.
        if ( workspace.FileService() instanceof IFileService_1_1 ) {
          // use ListFiles_2 where the server supports IFileService_1_1
          IFileService_1_1Helper.narrow( workspace.FileService() ).ListFiles_2(path, mode, fieldMask, listedPath, names, typeNames, typeCategories, sizes, modtimes, engines);
        }
        else {
          // otherwise use the standard ListFiles method
          workspace.FileService().ListFiles(path, mode, fieldMask, listedPath, names, typeNames, typeCategories, sizes, modtimes, engines);
        }

        list = new ArrayList();
        // The sequences are parallel arrays, so index i describes the same entry in each.
        int rows = names.value.length;
        // go through the file service model and setup
        // the file metadata interface

        for (int i = 0; i < rows; i++) {
          IFileServiceFileMetadata metadata = null;

          String fileType = typeNames.value[i];
          TypeCategory category = typeCategories.value[i];

          // no filter or a "*" filter lets everything through; otherwise filter on the values
          if (filterValues == null || filterValues.isEmpty() || filterValues.get(0).equals("*") || filterData(fileType, category)) {

            String filename = names.value[i];

            // skip the . and .. directory entries
            if (category != TypeCategory.TypeCategoryDirectory || !(filename.equals(".") || filename.equals(".."))) {
              // set the metadata
              int fileSize = sizes.value[i];
              long modified = modtimes.value[i];

              // convert the CORBA date to Calendar
              Calendar calendar = Calendar.getInstance();
              DateConverter.corbaToJava(modified, calendar);

              String engine = engines.value[i];
              String image;
              boolean drillable = (category == TypeCategory.TypeCategoryDirectory);
              if (drillable) {
                image = folderImage;
              }
              else {
                image = fileImage;
              }
              metadata = new IFileServiceFileMetadata(filename, image, drillable, fileType, category, fileSize, 
                                                      calendar.getTime(), engine );
              // Set the path
              metadata.setPath( listedPath.value );
              list.add(metadata);
            }
          }
        }
      } catch (InvalidFieldMask ex) {
      }catch (GenericError ge){

      }catch (DeviceNotMounted dnm){
        throw new IllegalArgumentException( RB.getStringResource(RB_KEY, "devicenotonline.txt"));
      }

    }
    return list;
  }

  /**
   * Delegate to a com.ralnoro.iom.SAS.IFileService call to SplitName
   *
   * @param path String
   * @return String[]
   */
  public String[] splitDirectoryPathAndFileName(String path) {

    StringHolder outDir = new StringHolder();
    StringHolder outFile = new StringHolder();
    String[] array = new String[2];
    // if we are on Windows and the incoming path is blank string, we won't have a drive letter
    if ( path.equals("") && hostFamily.equals("WIN")) {
      array[0] = "";
      array[1] = "";
    }
    // if we are on Op Sys and the incoming path is a '/', we have hit the top of
    // the file system, and there are no more file elements to parse up the directory tree
    else if ( path.equals("/") && !hostFamily.equals("WIN")) {
      array[0] = "";
      array[1] = "";
    }
    // Otherwise, call the service to split the directory path and file name
    else {
      try {
        workspace.FileService().SplitName(path, outDir, outFile);
        array[0] = outDir.value;
        // outside Windows a "." file name is returned as "/"
        if ( !hostFamily.equals("WIN") && outFile.value.equals(".") ) {
          array[1] = "/";
        }
        else {
          array[1] = outFile.value;
        }
      } catch (GenericError ex) {
        throw new IllegalArgumentException( ex.getMessage() );
      }
    }
    return array;
  }

  /**
   * Delegate to a com.ralnoro.iom.SAS.IFileService call to FullName
   *
   * @param directoryPath String
   * @param filename String
   * @return String
   */
  public String combineDirectoryPathAndFileName(String directoryPath, String filename) {
    // outside Windows, a blank directory path is replaced by the root "/"
    if ( !hostFamily.equals("WIN") && directoryPath.equals("") ) directoryPath = "/";

    String newName = null;
    try{
      newName = workspace.FileService().FullName(filename, directoryPath);
    }catch(GenericError ex){
      throw new IllegalArgumentException( ex.getMessage() );
    }

    return newName;
  }

  /**
   * Returns the DNS name of the host of this IWorkspace.
   * @return String
   */
  public String getTopLevelName() {
    String name = "";
    if (workspace != null) {
      name = workspace.Utilities().HostSystem().DNSName();
    }
    return name;
  }

  /**
   *
   * @param directoryPath String
   * @param filename String
   * @return String
   */
  public String getFullyQualifiedPath( String directoryPath, String filename ) {
    return combineDirectoryPathAndFileName( directoryPath, filename );
  }

  /**
   * Returns the path listed by the server for the given path; unchanged on Windows.
   * @see com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface#getDirectoryPath(String)
   * @param fullTopLevelPath String
   * @return String
   */
  public String getDirectoryPath( String fullTopLevelPath ) {
    // Lists the path only to read the path the server reports; the listing itself is discarded. A
    // blank path resolves to the user directory. Windows paths are returned unchanged.
    if ( !hostFamily.equals("WIN")) {
      names = new StringSeqHolder();
      typeNames = new StringSeqHolder();
      typeCategories = new TypeCategorySeqHolder();
      sizes = new LongSeqHolder();
      modtimes = new DateTimeSeqHolder();
      engines = new StringSeqHolder();
      listedPath = new StringHolder();

      if ( fullTopLevelPath.equals("") )
        mode = ListFilesMode.ListFilesModeUser;
      else
        mode = ListFilesMode.ListFilesModePath;

      try {
        if (workspace.FileService() instanceof IFileService_1_1 ) {
          // use ListFiles_2 where the server supports IFileService_1_1
          IFileService_1_1Helper.narrow(workspace.FileService()).ListFiles_2(fullTopLevelPath, mode, fieldMask, listedPath, names, typeNames, typeCategories, sizes, modtimes, engines);
        }
        else {
          // otherwise use the standard ListFiles method
          workspace.FileService().ListFiles(fullTopLevelPath, mode, fieldMask, listedPath, names, typeNames, typeCategories, sizes, modtimes, engines);
        }
      } catch (InvalidFieldMask ex) {
        throw new IllegalArgumentException( ex.getMessage() );
      }catch (GenericError ge){
        throw new IllegalArgumentException( ge.getMessage() );
      }catch (DeviceNotMounted dnm){
        throw new IllegalArgumentException( RB.getStringResource(RB_KEY, "devicenotonline.txt"));
      }
      // A failed listing throws above, so listedPath.value holds the path the server reports.
      if ( !fullTopLevelPath.equals(listedPath.value) ) {
        fullTopLevelPath = listedPath.value;
      }
    }
    return fullTopLevelPath;
  }

  /**
   *
   * @param list List
   */
  public void setFilterValues( java.util.List list ) {
    filterValues = list;
  }

  /**
   * getFilterValues
   *
   * @return List
   */
  public java.util.List getFilterValues() {
    return filterValues;
  }

  /**
   * filterData
   *
   * @param stringValue String
   * @param type TypeCategory
   * @return boolean
   */
  private boolean filterData( String stringValue, TypeCategory type ) {
    boolean include = false;

    // all directories must be shown
    if ( type != TypeCategory.TypeCategoryDirectory ) {
      // Type names are matched case-insensitively against every filter value. Directories are
      // always included.
      for ( int i = 0; i < filterValues.size(); i++ ) {
        if ( stringValue.toUpperCase().equals( ((String)filterValues.get(i)).toUpperCase() )) {
          include = true;
        }
      }
    }
    else {
      include = true;
    }
    return include;
  }

  /**
   *
   * @return IWorkspace
   */
  public IWorkspace getWorkspace(){
    return workspace;
  }

  /**
   *
   * @param workspace IWorkspace
   */
  public void setWorkspace(IWorkspace workspace) {
    IWorkspace oldWorkspace = this.workspace;
    if ( workspace != null ) hostFamily = new IFileServiceModel( workspace, fileSystem ).hostFamily;
    this.workspace = workspace;
    // The event is named "serviceModel" so that RemoteFileServerModel reloads its cache.
    // hostFamily and the FILESYSTEM option are set again for a non-null new workspace.
    spcs.firePropertyChange("serviceModel", oldWorkspace, this.workspace);
  }

}
