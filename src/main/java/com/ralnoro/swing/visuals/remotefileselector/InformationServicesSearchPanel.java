/*
 * Lays out a search row (text field, context choice, subfolder check box, search button) above a
 * results table bound directly to the search model. Both public constructors only differ in what
 * the model is built from and pass it to the private constructor, which builds the layout.
 * Pressing the button packs the current form values with the fixed starting path into a
 * RemoteFileSearchAttributes and hands it to the model's loadFileInfo.
 */
package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileSearchAttributes;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesSearchModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Searches the repositories of an information service from the initial path: the text (with "*"
 * at either end) in the item names, authors or keywords, with or without subfolders. The matches
 * are listed below.
 */
public class InformationServicesSearchPanel extends RemoteFileSearchPanel implements ActionListener
{
  private static final String RB_KEY = "RemoteFileSelector.";

  private InformationServicesSearchModel model;
  private String startingPath;
  private JTextField searchText = new JTextField(20);
  private JComboBox searchContext;
  /**
   * Starts checked, so subfolders are searched unless the user clears it.
   */
  private JCheckBox recursive = new JCheckBox(RB.getStringResource(RB_KEY, "recursive.txt"), true);
  private JButton searchButton = new JButton(RB.getStringResource(RB_KEY, "search.txt"));

  public InformationServicesSearchPanel(String initialPath, RepositoryInterface repository)
  {
    this(initialPath, new InformationServicesSearchModel(repository));
  }

  public InformationServicesSearchPanel(String initialPath, UserContextInterface userContext)
  {
    this(initialPath, new InformationServicesSearchModel(userContext));
  }

  private InformationServicesSearchPanel(String initialPath, InformationServicesSearchModel model)
  {
    super.setLayout(new BorderLayout(5, 5));
    this.model = model;
    this.startingPath = initialPath;
    // "Name" is the attribute searched; the author and keywords labels are the ones the model knows.
    searchContext = new JComboBox(new String[] {"Name",
      com.ralnoro.swing.models.remotefileselector2.RB.getStringResource(InformationServicesSearchModel.RB_KEY, "author.txt"),
      com.ralnoro.swing.models.remotefileselector2.RB.getStringResource(InformationServicesSearchModel.RB_KEY, "keywords.txt")});
    searchButton.addActionListener(this);

    JPanel criteria = new JPanel(new FlowLayout(FlowLayout.LEFT));
    criteria.add(new JLabel(RB.getStringResource(RB_KEY, "searchfor.txt")));
    criteria.add(searchText);
    criteria.add(searchContext);
    criteria.add(recursive);
    criteria.add(searchButton);
    add(criteria, BorderLayout.NORTH);
    // The single-argument JTable constructor takes a TableModel, so the table shows whatever
    // loadFileInfo loads into the model.
    add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
  }

  /**
   * Each click builds fresh attributes from the current form values; startingPath never changes
   * after construction. The context is the combo label as shown, e.g. "Name" or the author label.
   */
  public void actionPerformed(ActionEvent e)
  {
    RemoteFileSearchAttributes attributes = new RemoteFileSearchAttributes();
    attributes.setSearchText(searchText.getText());
    attributes.setSearchContext((String) searchContext.getSelectedItem());
    attributes.setRecursive(recursive.isSelected());
    attributes.setStartingPath(startingPath);
    try
    {
      // Only IllegalArgumentException is caught and shown as an error dialog with its message; any
      // other exception passes to the caller.
      model.loadFileInfo(attributes);
    }
    catch (IllegalArgumentException ex)
    {
      JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
}
