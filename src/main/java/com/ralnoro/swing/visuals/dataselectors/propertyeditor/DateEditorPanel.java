package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import com.ralnoro.entities.AttributeTypeUtility;
import com.ralnoro.swing.visuals.dataselectors.filters.DateTimeValuePanel;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 *  The DateEditorPanel JComponent contains a DateTimeValuePanel, which is used in
 *  this case to simply select a date to be applied to one or more
 *  properties. An optional check box allows the date to be left unspecified.
 */
public class DateEditorPanel extends JPanel implements EditorPanelInterface  {

  protected JCheckBox specifyDateCheckBox;
  protected DateTimeValuePanel dateTimePanel;
  protected boolean includeCheckBox;

  public DateEditorPanel()  {

    this(false);

  }

  /**
   * Stores the flag before makePanel runs, because makePanel reads it to decide whether a second
   * row and the check box are built.
   */
  public DateEditorPanel(boolean showCheckBox)  {

    includeCheckBox = showCheckBox;

    setLayout(new AutoSizingGridLayout(1,1, 5, 0, true, false, true));
    add(makePanel());

  }

  protected JPanel makePanel()  {

    JPanel panel = new JPanel();

    int numRows = 1;

    if(includeCheckBox)  {
      numRows = 2;
    }

    panel.setLayout(new AutoSizingGridLayout(numRows, 1, 5, 10, true, false, true));

    dateTimePanel = new DateTimeValuePanel(null);
    dateTimePanel.setUpDateTimeFields(false, 4L);

    if(numRows == 2)  {
      specifyDateCheckBox = new JCheckBox(RB.getStringResource("specifyDate.txt"));
      // The box starts checked, so the date panel starts enabled and getValue returns the date
      // until the user unchecks it.
      specifyDateCheckBox.setSelected(true);
      specifyDateCheckBox.addItemListener(new ItemListener()  {
        public void itemStateChanged(ItemEvent e)  {

	  if(specifyDateCheckBox.isSelected())  {
            dateTimePanel.setEnabled(true);
	  }
	  else  {
            dateTimePanel.setEnabled(false);
	  }

        }
      });
      panel.add(specifyDateCheckBox);
    }

    panel.add(dateTimePanel);

    return panel;

  }

  public void setModel(EntityAttributeValueModelInterface selectorModel, String property)  {

    List currentValues = selectorModel.getSelectedValues(property);

    // Only a single current value is loaded into the date panel. No values, several values, or a
    // null unformatted value leave the panel showing what it showed before.
    if(currentValues.size() == 1) {
      Object value = ((PropertyValueInterface)currentValues.get(0)).getUnformattedValue();
      if(value != null)  {
        Date date = (Date) AttributeTypeUtility.convertValueToDate(value);
        // The converted Date goes to the date panel in a list of its own, so the model's list
        // keeps its values.
        dateTimePanel.setSelectedValues(java.util.Collections.singletonList(date));
      }
    }

  }

  /**
   * @return - either a single date, a list of dates, or null.
   */
  public Object getValue()  {

    // When built without the check box this field stays null, so a date is always read. Otherwise
    // an unchecked box means the date is unspecified.
    if((specifyDateCheckBox != null) && !specifyDateCheckBox.isSelected())  {
      return null;    
    }
    List values = dateTimePanel.getSelectedValues();
    // One selection is unwrapped. Any other count, including zero, returns the list itself.
    if(values.size() == 1)  {
      return values.get(0);
    }
    else  {
      return values;
    }
  }


}
