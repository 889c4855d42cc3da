package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModelInterface;

import java.util.List;

import javax.swing.JComponent;

/**
 * A view (table or tree) of the remote file selector over a RemoteFileServerModelInterface.
 */
public interface RemoteFileComponentInterface
{
  void setShowDirectoriesOnly(boolean showDirectoriesOnly);

  void setColumnRenderers(Object[] columnRenderers);

  Object[] getColumnRenderers();

  void setActionProvider(SwingActionProvider provider);

  void setRemoteModel(RemoteFileServerModelInterface model);

  /** Moves the model to the path. */
  void setPath(String path);

  /** Tells the view's listeners that the path changed. */
  void refreshData(String path);

  /** The names selected in the view. */
  List getSelections();

  Object getSelectionObject();

  JComponent getViewComponent();
}
