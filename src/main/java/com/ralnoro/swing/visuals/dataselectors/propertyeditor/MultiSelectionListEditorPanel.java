package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import com.ralnoro.swing.visuals.CheckBoxList;
import com.ralnoro.util.Util;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  The MultiSelectionListEditorPanel JComponent is utilized to
 *  display a CheckBoxList from which multiple values may be selected.
 */


public class MultiSelectionListEditorPanel extends JPanel implements EditorPanelInterface, PropertyChangeListener  {

  protected CheckBoxList multiList;
  protected Map labelValueMap;
  protected Map propertyModelMap;
  protected ListSelectionListener selectionListener;
  /**
   * True while a list model is being swapped in. The next selection event then does not overwrite
   * value with a selection left over from the previous model.
   */
  protected boolean newModel;
  protected DefaultListModel listModel;
  protected Object value;


  public MultiSelectionListEditorPanel()  {

    setLayout(new AutoSizingGridLayout(1,1, 5, 0, true, false, true));
    add(makePanel());
    createListeners();
    newModel = false;

  }

  protected JPanel makePanel()  {

    JPanel panel = new JPanel();

    panel.setLayout(new AutoSizingGridLayout(2,1,5,0,true,false,true));
    JLabel label = new JLabel(Util.getCommonResources().getString("values.txt"));
    multiList = new CheckBoxList();

    JScrollPane scrollPane = new JScrollPane(multiList);
    scrollPane.setPreferredSize(new Dimension(200, 150));
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    panel.add(label);
    panel.add(scrollPane);

    return panel;
  }


  protected void createListeners() {
    
    ListSelectionListener multipleSelectionListener = new ListSelectionListener()  {       		
      public void valueChanged(ListSelectionEvent e) {
	// The first selection event after a model change is skipped, and the flag is cleared either
	// way.
	if(!newModel)  {
          Object[] selectedValues = multiList.getSelectedValues();
          value = java.util.Arrays.asList(selectedValues);
	}
	newModel = false;
      }
    };

    // We need to listen to change in value to see if a new model has been associated
    // to the list.  If so, we want to reset the list model.  This is necessary to
    // prevent selection of list values based upon prior selections: when a new
    // model is set and another selection event fires, the previous selection
    // would otherwise be applied to the current selection...

    multiList.addPropertyChangeListener(this);
    multiList.addListSelectionListener(multipleSelectionListener);
  }


  public void setModel(EntityAttributeValueModelInterface selectorModel, String property)  {

    // Set before the list model changes, so selection events fired during loading are ignored.
    newModel = true;

    if(propertyModelMap == null) {
      propertyModelMap = new HashMap();
    }

    // Available values are fetched per property and cached as a list model once fetched. Later calls
    // reuse that model and do not ask the adapter again.
    if(!propertyModelMap.containsKey(property)) {
      List values = new ArrayList();
      boolean fetched = false;

       try {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	// If getAvailableValues throws, values stays an empty list and the list shows nothing.
	values = selectorModel.getAvailableValues(property);
	fetched = true;
       }
       catch (Exception eie)  {
       } 
       finally {
        setCursor(Cursor.getDefaultCursor());
       }

      listModel = new DefaultListModel();

      int size = values.size();
      PropertyValueInterface value;
      if(labelValueMap==null) {
        labelValueMap = new HashMap();
      }

      for(int ii=0; ii<size; ii++) {
        value = (PropertyValueInterface) values.get(ii);
        // labelValueMap is shared by all properties, so an equal formatted label from another
        // property replaces the earlier unformatted value.
        labelValueMap.put(value.getFormattedValue(), value.getUnformattedValue());
        listModel.addElement(value);
      }

      if(fetched) {
        propertyModelMap.put(property, listModel);
      }
      multiList.setModel(listModel);
    }
    else {
      multiList.setModel((DefaultListModel)propertyModelMap.get(property));
    }

    List selectedValues = selectorModel.getSelectedValues(property);
    int size = selectedValues.size();
    int indices[] = new int[size];
    // A selected value that is not in the list keeps -1 and checks no row.
    Arrays.fill(indices, -1);
    
    DefaultListModel defaultListModel = (DefaultListModel)multiList.getModel();
    int listSize = defaultListModel.size();
    for(int j = 0; j<size; j++) {
      for(int i=0; i < listSize; i++) {
	PropertyValueInterface listItem = (PropertyValueInterface)defaultListModel.getElementAt(i);
        // Items are compared using the default Locale. If several items match one selected value,
        // the last matching index is kept.
        if (listItem.equals((PropertyValueInterface)selectedValues.get(j), Locale.getDefault())) {
	  indices[j] = i;
	}
      }
    } 
    multiList.setSelectedIndices(indices);
  }


  /**
   * @return - a list of the selected values.
   */
  public Object getValue()  {
    // Reads the list's current selection directly rather than the value field kept by the
    // listener.
    return java.util.Arrays.asList(multiList.getSelectedValues());
  }


  /**
   * Method to listen to changes in the model, which would specify that a new list model
   * has been associated with the editor pane.  This is necessary because if a new set
   * of values are presented to the list, and an existing selection is not cleared, the
   * previous selected value may be set for the newly selected value.
   */
  public void propertyChange(PropertyChangeEvent e)  {
    // CheckBoxList's setModel fires a "model" property change, which arms the flag that skips the
    // next selection event.
    if(e.getPropertyName().equals("model"))  {
      newModel = true;
    }
  }



}
