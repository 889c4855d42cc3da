/*
 * Holds exactly one view component at the center of a BorderLayout. The constructor puts in a
 * table view. setViewComponent swaps it, and setRemoteModel remembers the model so later swaps can
 * hand it to the new view.
 */
package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModelInterface;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Holds the selector's current view: a table, or a tree for the view type TREE_VIEW.
 */
public class RemoteFileComponentPanel extends JPanel
{
  public static final String TABLE_VIEW = "TABLE_VIEW";
  public static final String TREE_VIEW = "TREE_VIEW";

  private BaseRemoteFileSelectorPanel parentComponent;
  private RemoteFileComponentInterface viewComponent;
  private RemoteFileServerModelInterface model;

  public RemoteFileComponentPanel(BaseRemoteFileSelectorPanel parentComponent)
  {
    super(new BorderLayout());
    this.parentComponent = parentComponent;
    setViewComponent(TABLE_VIEW);
  }

  public RemoteFileComponentInterface getViewComponent()
  {
    return viewComponent;
  }

  public void setRemoteModel(RemoteFileServerModelInterface model)
  {
    this.model = model;
    viewComponent.setRemoteModel(model);
  }

  /**
   * Replaces the view by one of the type; the new view takes over the settings and model of the old.
   */
  public void setViewComponent(String viewType)
  {
    RemoteFileComponentInterface oldComponent = viewComponent;
    // Any type other than TREE_VIEW, including null, gives a table view.
    if (TREE_VIEW.equals(viewType))
      viewComponent = new RemoteFileTreeComponent(parentComponent);
    else
      viewComponent = new RemoteFileTableComponent(parentComponent);

    // The first view, built from the constructor, has no predecessor, so nothing is copied here
    // and the parent panel sets its options itself.
    if (oldComponent != null)
    {
      viewComponent.setShowDirectoriesOnly(parentComponent.isShowDirectoriesOnly());
      viewComponent.setColumnRenderers(oldComponent.getColumnRenderers());
      // The provider is read from the parent panel rather than the old view.
      viewComponent.setActionProvider(parentComponent.getActionProvider());
      if (model != null)
        viewComponent.setRemoteModel(model);
    }
    // Removing first leaves only the new view in the panel; revalidate and repaint then lay it out
    // and draw it.
    removeAll();
    add((Component) viewComponent, BorderLayout.CENTER);
    revalidate();
    repaint();
  }
}
