/*
 * Lays out a file name field and a file type combo in a two by two grid. When the combo fires, the
 * map value for the chosen key becomes the only filter value on the model, which is read from the
 * parent's filter-type action filter. The model's path is then set to its current value, and the
 * view component given through setRemoteFileViewComponent is refreshed at that path. That
 * component must be set before the first type change, because actionPerformed uses it without a
 * null check.
 */
package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModel;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The typed file name and the file type list. Choosing a type lists only the entries of that type.
 */
public class RemoteFileNamePanel extends JPanel implements ActionListener
{
  private static final String RB_KEY = "RemoteFileSelector.";

  private Map fileTypes;
  private BaseRemoteFileSelectorPanel parentComponent;
  private RemoteFileComponentInterface component;
  private JTextField fileNameField = new JTextField(20);
  private JComboBox fileTypeCombo;

  public RemoteFileNamePanel(Map fileTypes, BaseRemoteFileSelectorPanel parentComponent)
  {
    super(new GridLayout(2, 2, 5, 5));
    this.fileTypes = fileTypes;
    this.parentComponent = parentComponent;
    // The combo lists the map's keys in the map's iteration order, and the values are what the
    // model is filtered on.
    fileTypeCombo = new JComboBox(fileTypes.keySet().toArray());
    fileTypeCombo.addActionListener(this);
    add(new JLabel(RB.getStringResource(RB_KEY, "filename.txt")));
    add(fileNameField);
    add(new JLabel(RB.getStringResource(RB_KEY, "filetype.txt")));
    add(fileTypeCombo);
  }

  public void setRemoteFileViewComponent(RemoteFileComponentInterface component)
  {
    this.component = component;
  }

  /**
   * The typed name, or null when none is typed.
   */
  public String getFileName()
  {
    String name = fileNameField.getText().trim();
    // Text made only of spaces counts as no name.
    return name.length() == 0 ? null : name;
  }

  public void actionPerformed(ActionEvent e)
  {
    List filterValues = new ArrayList();
    filterValues.add(fileTypes.get(fileTypeCombo.getSelectedItem()));
    RemoteFileServerModel model = (RemoteFileServerModel) parentComponent.getActionSupportFilter(BaseRemoteFileSelectorPanel.FILTER_TYPE_FILTER).getAttribute("model");
    model.updateFilteredValues(filterValues);
    model.setPath(model.getPath());
    component.refreshData(model.getPath());
  }
}
