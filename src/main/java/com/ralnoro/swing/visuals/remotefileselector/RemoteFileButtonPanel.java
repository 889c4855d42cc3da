/*
 * Rebuilds a row of buttons, one per Swing Action that the parent's action provider returns for
 * its toolbar filter, on every call to setRemoteFileViewComponent.
 */
package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.actionprovider.ActionList;

import java.awt.FlowLayout;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Tool bar of the selector: a button per toolbar action the action provider offers.
 */
public class RemoteFileButtonPanel extends JPanel
{
  private BaseRemoteFileSelectorPanel parentComponent;

  public RemoteFileButtonPanel(BaseRemoteFileSelectorPanel parentComponent)
  {
    super(new FlowLayout(FlowLayout.LEFT, 2, 2));
    this.parentComponent = parentComponent;
  }

  public void setRemoteFileViewComponent(RemoteFileComponentInterface component)
  {
    // Clearing first means a repeated call, such as after a view switch, replaces the buttons
    // instead of adding duplicates.
    removeAll();
    // Needs the parent's action provider and toolbar filter to be set, which initialize does
    // before building this panel.
    ActionList actions = parentComponent.getActionProvider().getActions(parentComponent.getActionSupportFilter(BaseRemoteFileSelectorPanel.TOOLBAR_FILTER));
    for (Iterator it = actions.getActions().iterator(); it.hasNext();)
      add(new JButton((Action) it.next()));
    revalidate();
  }
}
