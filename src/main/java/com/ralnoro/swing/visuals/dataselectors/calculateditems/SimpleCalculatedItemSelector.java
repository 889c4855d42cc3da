/*
 * Shows the calculated items held by a CalculatedItemListInterface model in a single-selection
 * list, and lets the user add, edit, delete one or delete all of them. setSelectorModel takes the
 * model and builds a sorted label/value table from its measure name map, which is later handed to
 * the edit panel. It then fills the list through resetListFromModel. Each button listener changes
 * the model, never the list itself, and then rebuilds the list from the model. For edit and
 * delete, the index stored in the selected ListElement first moves the model's selection cursor,
 * and the update or remove call then acts at that cursor.
 */
package com.ralnoro.swing.visuals.dataselectors.calculateditems;

import com.ralnoro.dataselectors.calculateditems.CalculatedItemInterface;
import com.ralnoro.dataselectors.calculateditems.CalculatedItemListInterface;
import com.ralnoro.swing.visuals.OptionsDialog;
import com.ralnoro.swing.visuals.dataselectors.BaseSwingSelectorPanel;
import com.ralnoro.swing.visuals.util.LayoutConstants;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class provides a simple form of a calculated item selector. 
 * @see com.ralnoro.dataselectors.calculateditems.CalculatedItemListInterface
 * @see com.ralnoro.dataselectors.calculateditems.CalculatedItemInterface 
 */
public class SimpleCalculatedItemSelector
  extends BaseSwingSelectorPanel
  implements LayoutConstants
{
  /**
   * Prefix passed with each key suffix, such as "newButton.txt", to RB.getStringResource.
   */
  private static final String RB_KEY  =  "SimpleCalculatedItemSelector.";
  
  private JTextField          descTF;
  private DefaultListModel    calculatedItemsModel;
  private JList               calculatedItemsList;
  private JButton             newB;
  private JButton             editB;
  private JButton             deleteB;
  private JButton             deleteAllB; 
  /**
   * One row per measure map entry, with column 0 the label and column 1 the value, ordered by
   * label; built in setSelectorModel and passed to every SimpleCalculatedItemEditPanel.
   */
  private String[][]          dataItems;
  /**
   * Chooses between the relational and the OLAP resource keys for the titles.
   */
  private boolean             isRelational;
  
  /**
   * Create a new CalculatedItemSelector panel.
   * @param isRelational true to create a relational calculated item selector, or false for an OLAP calculated item selector
   */
  public SimpleCalculatedItemSelector(boolean isRelational)
  {
    this.isRelational = isRelational;
    // The components must exist before addListeners attaches listeners to them.
    createComponents();
    addListeners();
  }
  
  private void createComponents()
  {
    AutoSizingGridLayout mainL = new AutoSizingGridLayout(4,1,5,5,true,true,true);
    mainL.setRemainderRow(2);
    setLayout(mainL);
    add(new JLabel(RB.getStringResource(RB_KEY,isRelational ? "relationalListTitle.txt":"olapListTitle.txt")));
    JPanel listAndButtons = new JPanel();
    AutoSizingGridLayout lsnbL = new AutoSizingGridLayout(1,2,5,5,false,true,true);
    lsnbL.setRemainderColumn(1);
    listAndButtons.setLayout(lsnbL);
    calculatedItemsModel = new DefaultListModel();
    calculatedItemsList = new JList(calculatedItemsModel);
    // Single selection lets getSelectedValue identify the one item that edit and delete act on.
    calculatedItemsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    calculatedItemsList.setVisibleRowCount(8);
    JScrollPane calculatedItemsScrollPane = new JScrollPane(calculatedItemsList);
    // Setting the preferred size to its current value, which is computed from the eight visible
    // rows, fixes it so that later list contents do not change it.
    calculatedItemsScrollPane.setPreferredSize(calculatedItemsScrollPane.getPreferredSize());
    listAndButtons.add(calculatedItemsScrollPane);
    JPanel buttons = new JPanel();
    buttons.setLayout(new AutoSizingGridLayout(4,1,5,5,true,false,false)); 
    newB = new JButton(RB.getStringResource(RB_KEY,"newButton.txt"));
    editB = new JButton(RB.getStringResource(RB_KEY,"editButton.txt"));
    deleteB = new JButton(RB.getStringResource(RB_KEY,"deleteButton.txt"));
    deleteAllB = new JButton(RB.getStringResource(RB_KEY,"deleteAllButton.txt"));
    buttons.add(newB);
    buttons.add(editB);
    buttons.add(deleteB);
    buttons.add(deleteAllB);
    listAndButtons.add(buttons);
    add(listAndButtons);
    add(new JLabel(RB.getStringResource(RB_KEY,"desc.txt")));
    descTF = new JTextField();
    // Read-only; ListListener fills it with the selected item's description.
    descTF.setEditable(false);
    add(descTF);
  }
  
  private void addListeners()
  {
    calculatedItemsList.addListSelectionListener(new ListListener());
    // One listener serves both New and Edit and tells them apart by comparing the event source
    // with editB.
    NewEditActionListener newEditActionListener = new NewEditActionListener(this);
    newB.addActionListener(newEditActionListener);
    editB.addActionListener(newEditActionListener);
    deleteB.addActionListener(new DeleteActionListener(this)); 
    deleteAllB.addActionListener(new DeleteAllActionListener(this));        
  }
  
  /**
   * Edit and Delete need a selected item, and Delete All needs at least one item. This is called
   * after every list rebuild and every selection change.
   */
  private void setEnabledStateOfListManipulatingButtons()
  {
    boolean isSelected = calculatedItemsList.getSelectedIndex() >= 0;
    editB.setEnabled(isSelected);
    deleteB.setEnabled(isSelected);
    deleteAllB.setEnabled(calculatedItemsModel.getSize()>0); 
  }
  
  public void setSelectorModel(Object selectorModel)
  {
    // Setting the same model again, or anything that is not a CalculatedItemListInterface, changes
    // nothing and fires no event.
    if (this.selectorModel != selectorModel && selectorModel instanceof CalculatedItemListInterface)
    {
      Object oldModel = this.selectorModel;
      this.selectorModel = (CalculatedItemListInterface) selectorModel;
      // Create dataItems from the input Map
      Map measureNameMap = ((CalculatedItemListInterface)this.selectorModel).getMeasureNameMap();
      // Map won't yet have been sorted, do it now
      SortedMap sm = new TreeMap(Collator.getInstance());
      // The map's keys and values must be Strings, because the Collator compares the keys and the
      // loop below casts both. For example, {"Sales"->"S1", "Cost"->"C1"} gives dataItems
      // [["Cost","C1"],["Sales","S1"]].
      sm.putAll(measureNameMap);
      dataItems = new String[sm.size()][2];
      int row = 0;
      Set entries = sm.entrySet();
      Iterator it = entries.iterator();
      while(it.hasNext())
      {
        Map.Entry me = (Map.Entry)it.next();
        dataItems[row][0] = (String)me.getKey();    // Col 0 is label
        dataItems[row][1] = (String)me.getValue();  // Col 1 is value
        row++;
      }
      // Now we've got our data set up, fill up the list based on the analytic model inside the
      // calculated item list interface
      resetListFromModel(null);
      firePropertyChange("selectorModel", oldModel, this.selectorModel);
    }
  }
  
  /**
   * Clears the list and the description, then adds one ListElement per model item in model order.
   * If cii is given, it selects the entry whose label equals cii's label; when labels repeat, the
   * loop keeps overwriting selectIndex, so the last match is selected.
   */
  private void resetListFromModel(CalculatedItemInterface cii)
  {
    CalculatedItemListInterface ciModel = (CalculatedItemListInterface)selectorModel;
    int selectIndex = -1;
    calculatedItemsModel.clear();
    descTF.setText("");
    List list = ciModel.getCalculatedItemList();
    // First pass of this list to add items to the gui list. While we're at it, see if one of the
    // items is the calculated item we want selected in the list. If it is, make sure we record its
    // index.
    for (int i = 0; i < list.size(); i++)
    {
      CalculatedItemInterface mii = (CalculatedItemInterface)list.get(i);
      calculatedItemsModel.addElement(new ListElement(mii, i));
      if (cii != null && cii.getLabel().equals(mii.getLabel()))
        selectIndex = i;
    }
    if (cii != null && selectIndex != -1)
    {
      // OK, we found it. Let's have the GUI list select the item.
      calculatedItemsList.setSelectedIndex(selectIndex);
    }
    // clear() drops any selection, so the buttons must be re-evaluated here even when nothing is
    // reselected.
    setEnabledStateOfListManipulatingButtons();
  }
  
  public String getDialogTitle()
  {
    return RB.getStringResource(RB_KEY,isRelational ? "relationalTitle.txt":"olapTitle.txt");
  }
  
  /////////////////////////////////////////////////////////////////////////////////////////////////
  
  private class ListListener
    implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      // Ignores intermediate events while the selection is still changing.
      if (e.getValueIsAdjusting())
        return;
      CalculatedItemListInterface ciModel = (CalculatedItemListInterface)selectorModel;
      ListElement le = (ListElement)calculatedItemsList.getSelectedValue();
      // The selection is null once it is cleared, for example when resetListFromModel empties the
      // list.
      if (le == null)
        descTF.setText("");
      else
      {
        CalculatedItemInterface cii = le.calculatedItemInterface;
        descTF.setText(cii.getDescription());
      }
      setEnabledStateOfListManipulatingButtons();
    }
  }
  
  /**
   * JList draws each entry with toString, so the list shows the item's label.
   */
  private static class ListElement
  {
    CalculatedItemInterface calculatedItemInterface;
    String          displayText;
    int             index;  // The index of the calculated item in the list returned by getCalculatedItemList()
    
    ListElement(CalculatedItemInterface cii, int index)
    {
      this.calculatedItemInterface = cii;
      this.index = index;
      displayText = cii.getLabel();
    }
    
    public String toString()
    {
      return displayText;
    }  
  }
  
  /////////////////////////////////////////////////////////////////////////////////////////////////
  
  private class NewEditActionListener
    implements ActionListener  
  {
    /**
     * The parent frame is looked up from this component, and the dialog is centered over it.
     */
    private Component component;

    NewEditActionListener(Component component)
    {
      this.component = component;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
      boolean edit = (JButton)actionEvent.getSource() == editB;
      CalculatedItemInterface ci = null;
      CalculatedItemListInterface ciModel = (CalculatedItemListInterface)selectorModel;
      if (edit)
      {
        ListElement  le = (ListElement)calculatedItemsList.getSelectedValue();
        // The Edit button is enabled only while an item is selected, so le is non-null here.
        // Setting the cursor makes the later updateSelectedCalculatedItem target this item's
        // position.
        ciModel.setSelectionCursor(le.index);
        ci = le.calculatedItemInterface;
      }
      else
      {
        // The new item reaches the model only if the dialog is not cancelled.
        ci = ciModel.newCalculatedItem();
      }
      Frame f = com.ralnoro.swing.visuals.util.Util.getParentAWTFrame(component);
      boolean ownFrame = f == null;
      // With no parent Frame, a temporary Frame owns the dialog and is disposed once the dialog
      // closes.
      if (ownFrame)
        f = new Frame();
      SimpleCalculatedItemEditPanel editPanel = new SimpleCalculatedItemEditPanel(ciModel, ci, isRelational, dataItems,edit);
      OptionsDialog optDialog = new OptionsDialog(f, editPanel, true);
      // These keys already include their prefix, so the one-argument getStringResource is used
      // instead of RB_KEY.
      String titleKey=null;
      if (isRelational)
        titleKey = edit ? "SimpleCalculatedItemEditPanel.editRelationalTitle.txt":"SimpleCalculatedItemEditPanel.newRelationalTitle.txt";
      else
        titleKey = edit ? "SimpleCalculatedItemEditPanel.editOlapTitle.txt":"SimpleCalculatedItemEditPanel.newOlapTitle.txt";
      optDialog.setTitle(RB.getStringResource(titleKey));
      optDialog.pack();
      com.ralnoro.swing.visuals.util.Util.centerOverWindow(optDialog, component);
      // The outcome is read right after this call, so the code relies on the dialog blocking until
      // the user closes it.
      optDialog.setVisible(true);
      if (ownFrame)
        f.dispose();
      // On OK the item is written to the model, and the rebuilt list reselects it by label.
      if (!optDialog.wasCancelled())
      {
        if (edit)
          ciModel.updateSelectedCalculatedItem(ci );
        else
          ciModel.addCalculatedItem(ci);
        resetListFromModel(ci);
      }
    }
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  
  private class DeleteActionListener
    implements ActionListener
  {
    private Component component;

    DeleteActionListener(Component component)
    {
      this.component = component;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
      int answer = JOptionPane.showConfirmDialog(component,RB.getStringResource(RB_KEY,"deleteSelectedQuestion.txt"),
        RB.getStringResource(RB_KEY,"confirmDeleteDialogTitle.txt"),
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      if (answer == JOptionPane.YES_OPTION)
      {
        ListElement  le = (ListElement)calculatedItemsList.getSelectedValue();
        CalculatedItemListInterface ciModel = (CalculatedItemListInterface)selectorModel;
        // The stored index stays valid because the list is rebuilt after every model change, so it
        // always matches the model's current order.
        ciModel.setSelectionCursor(le.index);
        ciModel.removeSelectedCalculatedItem();
        // The rebuild leaves nothing selected, which disables Edit and Delete.
        resetListFromModel(null);
      }
    }
  } 
  
  /////////////////////////////////////////////////////////////////////////////////////////////////
  
  private class DeleteAllActionListener
    implements ActionListener
  {
    private Component component;

    DeleteAllActionListener(Component component)
    {
      this.component = component;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
      int answer = JOptionPane.showConfirmDialog(component,RB.getStringResource(RB_KEY,"deleteAllQuestion.txt"),
        RB.getStringResource(RB_KEY,"confirmDeleteDialogTitle.txt"),
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      if (answer == JOptionPane.YES_OPTION)
      {
        CalculatedItemListInterface ciModel = (CalculatedItemListInterface)selectorModel;
        ciModel.removeAllCalculatedItems();
        // With the model empty, only the New button stays enabled.
        resetListFromModel(null);
      }
    }
  }  
}
