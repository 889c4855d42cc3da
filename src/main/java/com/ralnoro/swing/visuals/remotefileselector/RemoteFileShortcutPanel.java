package com.ralnoro.swing.visuals.remotefileselector;

import java.awt.GridLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Side panel of the selector listing shortcut locations; none when the list is null.
 */
public class RemoteFileShortcutPanel extends JPanel
{
  public RemoteFileShortcutPanel(List shortcuts)
  {
    super(new GridLayout(0, 1));
    if (shortcuts != null)
    {
      for (Iterator it = shortcuts.iterator(); it.hasNext();)
        add(new JLabel(it.next().toString()));
    }
  }
}
