package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModelInterface;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Base of the views of the remote file selector. A view tells its "path" and "selections" changes
 * through spcs.
 */
public abstract class RemoteFileComponent extends JPanel implements RemoteFileComponentInterface
{
  protected BaseRemoteFileSelectorPanel parentComponent;
  protected RemoteFileServerModelInterface remoteServerModel;
  protected SwingPropertyChangeSupport spcs = new SwingPropertyChangeSupport(this);
  protected List selections;
  protected boolean showDirectoriesOnly;

  public List getSelections()
  {
    return selections;
  }

  public void setShowDirectoriesOnly(boolean showDirectoriesOnly)
  {
    this.showDirectoriesOnly = showDirectoriesOnly;
  }
}
