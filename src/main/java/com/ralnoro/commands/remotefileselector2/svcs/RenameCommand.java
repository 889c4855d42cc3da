package com.ralnoro.commands.remotefileselector2.svcs;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RenameFileInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RB;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.actions.RenameItemInterface;

import java.util.HashMap;

/**
 * This class implements the Command interface for renaming an item
 * of a remote file model.
 */
public class RenameCommand extends BaseCommand
  implements ContentsChangedInterface 
{
  /** The resource bundle key for the RenameCommand messages. */
  public static final String RB_KEY = "RenameCommand."; //$NON-NLS-1$
  
  /** The isContentsChanged flag. */
  private boolean contentsChanged;
  
  private BaseRemoteFileModelInterface remoteModel;
  
  private HashMap eventInfo = new HashMap(2);
  
  private Object eventSource;
  
  /** The SortableTableModelAdapter for the remote reference. */
  private SortableTableModelAdapter tableModel;
  
  private String actionClass; // not used
    
  private int index;
  
  /** The path of remote folder holds the old name. */
  private String path;
  
  /** The value of the old name of the item. */
  private String oldName;
  
  /** The value of the new name of the item. */
  private String newName;
  
  
  
  public RenameCommand() 
  {
    this(null);
  }
  
  public RenameCommand(String scope) 
  {
    super(scope);
  }
  
  public RenameCommand(String scope, String cname)
  {
    this(scope);
    actionClass = cname;
    eventInfo = new HashMap(2);
  }
  
  @Override
  public void execute(Object parameter) throws IllegalArgumentException
  {
    // The table model and newName must be set before executing, and the wrapped model must
    // implement BaseRemoteFileModelInterface.
    tableModel = getTableModel();
    
    remoteModel = (BaseRemoteFileModelInterface)tableModel.getModel();
    setEventSource(remoteModel);
    
    // The stored index goes straight to the remote model's getNodeAt. A null node or a model
    // without RenameFileInterface renames nothing and leaves the flag false, but the path
    // below is still recorded.
    contentsChanged = false;
    RemoteFileMetadataInterface node = remoteModel.getNodeAt(getIndex());
    if(node != null && remoteModel instanceof RenameFileInterface)
    {
      RenameFileInterface rfsModel = (RenameFileInterface)remoteModel;

      // Check to make sure the file item with same name does not exist
      if(node.isFolder() && rfsModel.isExistingSubFolder(remoteModel.getLocation(), newName))
      {
        // Folders are checked only against sub-folders and files only against file items, both in
        // the model's current location rather than the path set on this command. The message
        // reuses the AddFolderCommand resource key.
        contentsChanged = false;
        throw new java.lang.IllegalArgumentException(RB.getStringResource("AddFolderCommand.",
                                                                          "sameName.txt"));
      }
      else if(!node.isFolder() && rfsModel.isExistingFileItem(remoteModel.getLocation(), newName))
      {
        contentsChanged = false;
        throw new java.lang.IllegalArgumentException(RB.getStringResource("AddFolderCommand.",
                                                                          "sameName.txt"));
      }      
      
      // Models that implement RenameItemInterface rename by index; the rest rename by the node
      // looked up above.
      if(rfsModel instanceof RenameItemInterface)
      {
        ((RenameItemInterface)rfsModel).renameItem(getIndex(), newName);
      }
      else
      {
        rfsModel.renameItem(node, newName);
      }
      contentsChanged = true;
    }
    
    // The path is recorded on every run that does not throw; getEventInfo exposes it only while
    // the flag is true.
    eventInfo.put("path", remoteModel.getLocation());
  }
  /**
   * True if the command has changed the model contents.
   * @return true if the item was renamed
   */
  @Override
  public boolean isContentsChanged()
  {
    return contentsChanged;
  }

  /**
   * Get a Map with extra information about the model change.
   *
   * @return a Map with extra information, or null if nothing changed.
   */
  @Override
  public HashMap getEventInfo() 
  {
    if (contentsChanged)
      return eventInfo;
    else
      return null;
  }
  /**
   * Returns the event source.
   * 
   * @return the event source
   */
  @Override
  public Object getEventSource() 
  { 
    return eventSource; 
  }
  
  /**
   * Sets the event source.
   *
   * @param eventSource the event source
   */
  public void setEventSource(Object eventSource)
  {   
    this.eventSource = eventSource;
  }
  
  /**
   * Checks whether the command is supported.
   * @return always true.
   */
  public boolean isSupported(ActionSupportFilter actionFilter) {
    return true;
  }
  
  /**
   * Sets the path for the RemoteFileSelector to rename the Folder item.
   *
   * @param path This value is the path that holds the specified old name of an folder item. 
   */
  public void setPath(String path) {
    this.path = path;
  }
  
  public String getPath() {
    return path;
  }
    
  /**
   * Sets the old name of the item to rename.
   *
   * @param oldName This value is specified old name of an item. 
   */
  public void setOldName(String oldName) {
    this.oldName = oldName;
  }
  
  public String getOldName() {
    return this.oldName;
  }
    
  /**
   * Sets the new name for the item to rename.
   *
   * @param newName This value is specified new name of an item. 
   */
  public void setNewName(String newName) {
    this.newName = newName;
  }
  
  public String getNewName() {
    return this.newName;
  }
  
  /**
   * Sets the current remote file table model.
   */
  public void setTableModel(SortableTableModelAdapter sortTableModel ) {
    this.tableModel = sortTableModel ;    
  } 
  
  public SortableTableModelAdapter getTableModel() {
    return this.tableModel;
  }
  
  /**
   * Sets the table index of the item to rename.
   */
  public void setIndex(int tableIndex) {
    this.index = tableIndex;    
  } 
  
  public int getIndex() {
    return this.index;
  }

}
