package com.ralnoro.commands.remotefileselector2.svcs;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.PasteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

import java.util.HashMap;
import java.util.List;

/**
 * This class implements the Command interface for pasting a
 * remote service file.
 *
 */
@SASScope
public class PasteCommand extends BaseCommand
  implements ContentsChangedInterface 
{
  /** The resource bundle key for the PasteCommand messages. */
  public static final String RB_KEY = "PasteCommand."; //$NON-NLS-1$
  
  /** The isContentsChanged flag. */
  private boolean contentsChanged;
  
  private BaseRemoteFileModelInterface remoteModel;
  
  private HashMap eventInfo = new HashMap(2);
  
  private Object eventSource;
  
  private SortableTableModelAdapter tableModel;
  
  private String actionClass; // not used
  
  private String newName;
  
  private int tableIndex;
  
  
  public PasteCommand() 
  {
    this(null);
  }
  
  public PasteCommand(String scope) 
  {
    super(scope);
  }
  
  public PasteCommand(String scope, String cname)
  {
    this(scope);
    actionClass = cname;
    eventInfo = new HashMap(2);
  }
  
  /**
   * Moves every item of the model's paste buffer into the model.
   * The tableModel attribute must be set before executing.
   */
  @Override
  public void execute(Object parameter) throws IllegalArgumentException
  {
    // The table model must be set beforehand, and the model it wraps must implement
    // BaseRemoteFileModelInterface or the cast fails.
    contentsChanged = false;
    tableModel = getTableModel();
    
    remoteModel = (BaseRemoteFileModelInterface)tableModel.getModel();
    setEventSource(remoteModel);
    
    try
    {
      // Buffer entries must implement RemoteFileMetadataInterface. Items are moved rather than
      // copied, and the buffer itself is not cleared here.
      List pasteBuffer = remoteModel.getPasteBuffer();
      
      // A model without PasteFileInterface moves nothing. The change flag and path are still
      // recorded below, just as they are for an empty buffer.
      if(remoteModel instanceof PasteFileInterface)
      {
        PasteFileInterface rfsModel = (PasteFileInterface)remoteModel;
        RemoteFileMetadataInterface node = null;            

        for(int i=0; i<pasteBuffer.size(); i++)
        {
          node = (RemoteFileMetadataInterface)pasteBuffer.get(i);  
          rfsModel.moveItem(node);
          // The refresh flag is set after each move, so it is already set if a later item throws.
          remoteModel.setRefreshNeeded(true);
        }
      }
    }
    catch (IllegalArgumentException e) 
    {
      // Rethrowing skips the flag and path below, so getEventInfo returns null after a failed
      // move.
      throw e;
    }
    
    contentsChanged = true;
    
    eventInfo.put("path", remoteModel.getLocation());
  }
  /**
   * True if the command has changed the model contents.
   * @return true if the paste was executed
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
    // The flag is reset at the start of each run, so a failed run returns null.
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
   * Sets the current remote file table model.
   */
  public void setTableModel(SortableTableModelAdapter tableModel) {
    this.tableModel = tableModel;    
  } 
  
  public SortableTableModelAdapter getTableModel() {
    return this.tableModel;
  }
  /**
   * Sets the current table index.
   */
  public void setIndex(int index) {
    this.tableIndex = index;    
  } 
  
  public int getIndex() {
    return this.tableIndex;
  }

}
