package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import com.ralnoro.entities.AttributeDescriptorInterface;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *  Interface for a MVC control class for the EntityAttributeValuePanel JComponent.
 */
public interface EntityAttributeValueModelInterface  {

  /**
   * Editor style codes, 0 to 4. Keep them distinct.
   */
  public final static int TEXT_ENTRY = 0;
  public final static int SINGLE_LIST_SELECTION = 1;
  public final static int MULTIPLE_LIST_SELECTION = 2;
  public final static int BOOLEAN_SELECTION = 3;
  public final static int DATE_SELECTION = 4;

  /**
   * Keys for the supplemental properties map. EntityAttributeValuePanel shows each key and value
   * of that map as a pair of labels, so the values must be Strings.
   */
  public final static String SUPPLEMENTAL_PROPERTY_FILTER_NAME = "supplementalProperty_filterName";
  public final static String SUPPLEMENTAL_PROPERTY_DATA_ITEM = "supplementalProperty_dataItem";

  /**
   * Value type codes returned by getType. UNKNOWN_TYPE is Integer.MAX_VALUE, so it stays clear of
   * the small codes 0 to 6 if more types are added.
   */
  public final static int STRING_TYPE = 0;
  public final static int INT_TYPE = 1;
  public final static int DOUBLE_TYPE = 2;
  public final static int FLOAT_TYPE = 3;
  public final static int BOOLEAN_TYPE = 4;
  public final static int DATE_TYPE = 5;
  public final static int COLOR_STRING_TYPE = 6;
  public final static int UNKNOWN_TYPE = Integer.MAX_VALUE;

  /**
   * Fully qualified editor class names for the JSP side. They are matched as plain strings, so a
   * renamed or moved class must be updated here too.
   */
  public final static String JSP_TEXT_ENTRY_DEFAULT_EDITOR = "com.ralnoro.servlet.tbeans.dataselectors.propertyeditor.editors.html.TextEntryPropertyEditor";
  public final static String JSP_SINGLE_VALUE_LIST_DEFAULT_EDITOR = "com.ralnoro.servlet.tbeans.dataselectors.propertyeditor.editors.html.ListBoxViewPropertyEditor";
  public final static String JSP_MULTI_VALUE_LIST_DEFAULT_EDITOR = "com.ralnoro.servlet.tbeans.dataselectors.propertyeditor.editors.html.CheckBoxListPropertyEditor";

  /**
   * EntityAttributeValuePanel compares the string returned by getEditor against these names with
   * equals. A match selects one of its built-in cards. Any other non-null string is loaded with
   * Class.forName, so it must be a fully qualified class name.
   */
  public final static String SWING_TEXT_ENTRY_DEFAULT_EDITOR = "com.ralnoro.swing.visuals.dataselectors.propertyeditor.TextFieldEditorPanel";
  public final static String SWING_SINGLE_VALUE_LIST_DEFAULT_EDITOR = "com.ralnoro.swing.visuals.dataselectors.propertyeditor.SingleSelectionListEditorPanel";
  public final static String SWING_MULTI_VALUE_LIST_DEFAULT_EDITOR = "com.ralnoro.swing.visuals.dataselectors.propertyeditor.MultiSelectionListEditorPanel";
  public final static String SWING_BOOLEAN_DEFAULT_EDITOR = "com.ralnoro.swing.visuals.dataselectors.propertyeditor.RadioButtonEditorPanel";
  /**
   * A match on this name makes EntityAttributeValuePanel choose between its two DateEditorPanel
   * cards. It uses isRequired and the initial formatted value to decide, and never instantiates
   * the class by name.
   */
  public final static String SWING_DATE_DEFAULT_EDITOR = "com.ralnoro.swing.visuals.dataselectors.propertyeditor.DateEditorPanel";


  /**
   * Get the ordered map containing keys denoting the key displayed in the
   * TableView.
   * @param locale - The Locale used to format the keys.
   * @return Map - The Map containing the keys for display by this Panel.
   */
  public Map getProperties(Locale locale);

  /**
   * Set a value for the designated key. The value to be set may be of type
   * String, or of type PropertyValueInterface.
   * @param key - The key to index the desired method used to set values.
   * @param value - The value to be set.
   */
  public void setValue(String key, Object value);


  /**
   * Obtain a list of values associated with the specified key.
   * @param key - denote the key to be used to index into the SortedMap.
   * @return - a List containing the available values for the specified key.
   */
  public List getAvailableValues(String key);


  /**
   * Have the selector adapter commit all changes.
   */
  public void commitChanges();


  /**
   * Notify the adapter of the cancel operation.
   */
  public void cancel();

  /**
   * Obtain a List of the PropertyValueInterface objects, representing the selected
   * values for the desired property name.
   * @param propertyName - the name or id of the property to obtain the list of
   * selected values for.
   * @return List - a list of PropertyValueInteface objects, each representing a
   * property value associated with the propertyName specified.
   */
   public List getSelectedValues(String propertyName);



  /**
   * Methods to obtain the desired editor which should be used for the Supplemental
   * Panel editing a particular property name.
   * @param propertyName - the name of the property whose value is to be edited.
   * @param editorType - the type of editor which is to be used (JSP or Swing).
   * @return component - A String denoting the classname of the desired editor
   * to be used for the property specified.
   */
  public String getEditor(String propertyName, String editorType);


  /**
   * Method to obtain a Map of Supplemental Properties (e.g. Filter Name, Date Selection),
   * associated with the particular property name.
   * @param propertyName - the name of the property whose supplemental properties are
   * to be obtained.
   * @return - a Map of supplemental properties associated with the specified property
   * name, or null if no supplemental properties exist for the desired property name.
   */
  public Map getSupplementalProperties(String propertyName);


  /**
   * Obtain additional text to instruct the user regarding entering data for the
   * designated property name.
   *
   * @param property - the name of the property to obtain additional text informing
   * the user how to enter values.
   * @return the additional text to instruct the user for the specified property
   * name, or null if none exists.
   */
  public String getEditorInstructionText(String property);


  /**
   * Methods to set the Map of Supplemental Properties (e.g. Filter Name, Date Selection),
   * associated with the particular property name. These supplemental properties should
   * be set on value object associated with the specified property name, which will be
   * used by the EditorPanelInterface implementation to apply the property value.
   *
   * @param supplementalProperties - the Map of supplemental Properties to to be applied
   * to the value object associated with the property name, for which these supplemental
   * properties belong.
   */
  public void setEditorInstructionText(Map supplementalProperties);


  /**
   * Method which makes the implementation aware of the
   * value of the Object, which is available for use by editors as necessary.
   * @param applicationData - the Object data representing the value of the Object
   * selected, whose property values are being edited.
   */
  public void setApplicationData(Object applicationData);


  /**
   * Method to obtain the Object data representing the value of the Object selected,
   * whose property values are being edited.
   * @return - the Object representing the Selection from which the property values
   * are being edited.
   */
  public Object getApplicationData();


  /**
   * Get the type of data which is valid to be entered for the specified property name.
   * This includes one of the following values:
   * <ul>
   * <li>STRING,<br>
   * <li>COLOR_STRING<br>
   * <li>INT<br>
   * <li>BOOLEAN<br>
   * <li>DOUBLE<br>
   * <li>FLOAT<br>
   * <li>DATE<br>
   * <li>UNKNOWN<br>
   * </ul><br>
   * @param id - the attribute name or id whose value type information is sought.
   * @return int - an integer type corresponding to one of the VALID_DATA_TYPES,
   * including STRING, COLOR_STRING, INT, BOOLEAN, DOUBLE, FLOAT, DATE, or UNKNOWN
   */
  public int getType(String id);


  /**
   * Retrieve the AttributeDescriptorInterface implementation for the given attribute name.
   * <p>Based on the specified name get the attribute descriptor. The descriptor will
   * describe things about the attribute, like: It's attributeID, It's type
   * (numeric, string, etc), if it allows multiple values, etc.
   * </p>
   * @param id String representing the attribute ID
   */
  public AttributeDescriptorInterface getAttributeDescriptor(String id);


  /**
   * For cases where extra validation logic is required to validate an attribute
   * value that goes beyond checking the attribute type and isRequired flag,
   * this method can be used.  Implementers of this method can utilize the
   * attribute name and value as well as any other available information to
   * make this determination and return an appropriate result.
   * If this method is implemented, it will need to be called by the
   * consuming code that calls 'setApplicationData';
   * setApplicationData completely overwrites the value for the set input
   * attribute, so consumers of this interface still need to exercise caution
   * with inputs that they need to keep the values of.
   *
   * @param attrValue Object against which the validation rules will be applied
   * @param attrName Attribute name/ID
   * @param required Whether writing of the supplied attrName and attrValue is
   * being executed within the context where a non-empty value is required (true)
   * @return <code>true</code> if the attribute value is valid;
   *         <code>false</code> otherwise.
   */
  public boolean validateValue( Object attrValue, String attrName, boolean required );


  /**
   * Determine whether the supplied attribute is a required attribute.
   *
   * @param attr Attribute name to check
   * @return <code>true</code> if attribute is required;
   *         <code>false</code> otherwise.
   */
  public boolean isRequired( String attr );

}
