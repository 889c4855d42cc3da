package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import com.ralnoro.swing.visuals.PanelInterface;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 *  The EntityAttributeValuePanel JComponent presents HasDataProfile properties;
 *  attribute name / value pairs which may be edited by the user.
 */

public class EntityAttributeValuePanel extends JComponent implements PanelInterface  {


  /**
   * Prefix for this panel's resource keys, such as "selectPrompt.txt" and "prompts.txt".
   */
  public final static String RB_KEY = "EntityAttributeValuePanel.";

  /**
   * Card names registered with cardLayout in makeDefaultValueContainer. Custom editors are added
   * under their class name joined with the property name, so these must not equal any such card name.
   */
  private static final String EMPTY_CARD = "Empty";
  private static final String TEXTFIELD_CARD = "TextField";
  private static final String SINGLE_LIST_CARD = "SingleSelectionList";
  private static final String MULTI_LIST_CARD = "MultipleSelectionList";
  private static final String RADIO_BUTTON_CARD = "RadioButton";
  private static final String DATE_PANEL_CARD = "DatePanel";
  private static final String REQUIRED_DATE_PANEL_CARD = "RequiredDatePanel";


  /** Dialog title */
  private String dialogTitle;
  /** Tab title */
  private String tabTitle;

  protected TableView tableView;

  protected EntityAttributeValueTableModelAdapter tableModel;
  protected EntityAttributeValueModelInterface selectorAdapter;
  protected CardLayout cardLayout;
  protected JPanel emptyContainer;
  protected JPanel cardContainer;
  protected TextFieldEditorPanel textFieldContainer;
  protected SingleSelectionListEditorPanel singleListContainer;
  protected MultiSelectionListEditorPanel multiListContainer;
  protected RadioButtonEditorPanel radioButtonContainer;
  protected DateEditorPanel datePanelContainer;
  /**
   * Built without the check box, so a date shown here cannot be left unspecified.
   */
  protected DateEditorPanel requiredDatePanelContainer;
  /**
   * previousRow and previousPanel always describe the row whose editor is showing. Their value is
   * written back when the selection moves and on commit.
   */
  protected int previousRow;
  protected JTextField valueField;
  protected EditorPanelInterface previousPanel;
  protected ListSelectionModel rowSM;
  protected Map editorMap;
  /**
   * Snapshot of each property's selected values taken before any editing. displayContainer uses it
   * to choose the date editor.
   */
  protected Map initialValues;
  protected Container promptIdentifierContainer;

  private boolean firstSelection;

  protected JScrollPane tablePane;


  public EntityAttributeValuePanel(EntityAttributeValueModelInterface selectorAdapter)  {
    this.selectorAdapter = selectorAdapter;
    initialValues = new HashMap();
    // selectorAdapter and initialValues must be set first, because initializeTableView reads both.
    initialize();
  }

  protected void initialize()  {

    if (tableView == null) {
      tableView = new TableView();
    }

    setLayout(new AutoSizingGridLayout(2,1, 10, 10, true, true, true));
    add(makeLabelContainer());
    add(makePromptsContainer());

    // Must run after makePromptsContainer. displayContainer(0) needs cardLayout, the editor panels
    // and promptIdentifierContainer, all created there.
    initializeTableView();

  }


  protected Container makeLabelContainer()  {

    Container labelContainer = new Container();
    labelContainer.setLayout(new AutoSizingGridLayout(1,1,5,0,true,false,true));
    labelContainer.add(new JLabel(RB.getStringResource(RB_KEY,"selectPrompt.txt")));
    return labelContainer;
  }


  protected Container makePromptsContainer()  {

    Container promptsContainer = new Container();
    promptsContainer.setLayout(new AutoSizingGridLayout(1, 1, 10, 0, true, true, true));
    promptsContainer.add(makeTableContainer());
    promptsContainer.add(makeValuesContainer());
    return promptsContainer;
  }


  protected Container makeTableContainer()  {

    Container tableContainer = new Container();
    tableContainer.setLayout(new AutoSizingGridLayout(2, 1, 5, 5, true, true, true));
    tableContainer.add(new JLabel(RB.getStringResource(RB_KEY,"prompts.txt")));
    JScrollPane scrollPane = new JScrollPane(tableView);
    scrollPane.setPreferredSize(new Dimension(300, 100));
    tableContainer.add(scrollPane);

    return tableContainer;

  }


  protected Container makeValuesContainer()  {

    Container valuesContainer = new Container();
    valuesContainer.setLayout(new AutoSizingGridLayout(2,1, 10, 10, true, false, true));
    valuesContainer.add(makePromptIdentifierLabelsContainer());
    valuesContainer.add(makeDefaultValueContainer());
    return valuesContainer;
  }


  /**
   * Create Container which will hold the PromptIdentifier for the name
   * and value of various PromptIdentifier information, such as Filter name,
   * etc. For this case, there are no PromptIdentifier key value pairs, such
   * as the Filter Name, however, they may be added later accordingly...
   *
   */
  protected Container makePromptIdentifierLabelsContainer()  {

    promptIdentifierContainer = new Container();
    // Two columns, so each supplemental key label sits beside its value label.
    AutoSizingGridLayout layout = new AutoSizingGridLayout(-1, 2, 5, 0, true, false, true);
    promptIdentifierContainer.setLayout(layout);
    populatePromptIdentifierLabelsContainer(null);

    return promptIdentifierContainer;
  }

  protected Container makeDefaultValueContainer()  {

    Container valueContainer = new Container();
    AutoSizingGridLayout layout = new AutoSizingGridLayout(1,2,5,0,true,false,true);
    valueContainer.setLayout(layout);

    textFieldContainer = new TextFieldEditorPanel();
    singleListContainer = new SingleSelectionListEditorPanel();
    multiListContainer = new MultiSelectionListEditorPanel();
    radioButtonContainer =  new RadioButtonEditorPanel();
    datePanelContainer = new DateEditorPanel(true);
    // The no-argument constructor leaves out the check box, giving the required-date variant.
    requiredDatePanelContainer = new DateEditorPanel();

    emptyContainer = new JPanel();
    AutoSizingGridLayout emptyLayout = new AutoSizingGridLayout(1, 0, 5, 0, true, false, true);
    emptyContainer.setLayout(emptyLayout);
    EmptyComponent emptyComponent = new EmptyComponent();
    emptyContainer.add(emptyComponent);

    cardContainer = new JPanel();
    cardLayout = new CardLayout();
    cardContainer.setLayout(cardLayout);
    cardContainer.add(emptyContainer, EMPTY_CARD);
    cardContainer.add(textFieldContainer, TEXTFIELD_CARD);
    cardContainer.add(singleListContainer, SINGLE_LIST_CARD);
    cardContainer.add(multiListContainer, MULTI_LIST_CARD);
    cardContainer.add(radioButtonContainer, RADIO_BUTTON_CARD);
    cardContainer.add(datePanelContainer, DATE_PANEL_CARD);
    cardContainer.add(requiredDatePanelContainer, REQUIRED_DATE_PANEL_CARD);

    valueContainer.add(cardContainer);

    return valueContainer;
  }


  protected void initializeTableView()  {

    tableView.setRowHeaderVisible(false);
    tableView.setColumnHeaderVisible(false);
    tableView.setPopupMenuEnabled(false);
    tableView.setRowSelectionAllowed(true);
    tableView.setColumnSelectionAllowed(false);
    tableView.setCellSelectionEnabled(false);

    JTableHeader th = tableView.getTableHeader();
    if (th != null) {
      th.setReorderingAllowed(false);
    }

    tableModel = new EntityAttributeValueTableModelAdapter(selectorAdapter);
    tableView.setModel(tableModel);
    tableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    Map properties = selectorAdapter.getProperties(getLocale());

    Set keys = properties.keySet();
    Iterator iter = keys.iterator();
    String key;
    while(iter.hasNext())  {
      key = (String)iter.next();
      // Stored before any row is edited, so later setValue calls do not change what the date
      // editor choice is based on.
      initialValues.put(key, selectorAdapter.getSelectedValues(key));
    }

    rowSM = tableView.getRowModel().getSelectionModel();
    // The first row is selected and its editor shown before the listener is attached. This initial
    // selection therefore writes nothing back.
    tableView.setRowSelectionInterval(0, 0);
    displayContainer(0);

    rowSM.addListSelectionListener(
      new ListSelectionListener()  {
        public void valueChanged(ListSelectionEvent event)  {

          //Ignore extra messages.
          if (event.getValueIsAdjusting()) {
            return;
          }
          ListSelectionModel model = (ListSelectionModel)event.getSource();
          if (!model.isSelectionEmpty()) {
            int newRow = model.getMinSelectionIndex();
            // The value from the editor being left is written to the adapter before the new row's
            // editor replaces it.
            if(previousPanel!=null) {
              // Initially set the EntityAttributeValue for the previously edited
              // property before proceeding to the next one.  This will fire Exceptions
              // If the required selection isn't made in a required used TableView row
              try {
                // An IllegalArgumentException from setValue is treated as a rejected value.
                selectorAdapter.setValue((String)tableModel.getPropertyAt(previousRow),previousPanel.getValue());
              }
              catch(IllegalArgumentException e) {
                // Do not allow navigation across table rows with invalid values,
                // and make it obvious that a required table row needs a valid
                // selection in order to navigate to a different table row.
                if (previousRow != newRow) {
                  JOptionPane.showMessageDialog(Util.getParentFrame(tableView),
                                                e.getMessage(),
                                                RB.getStringResource("errorDialogTitle.txt"),
                                                JOptionPane.ERROR_MESSAGE);
                  // Reselecting the previous row fires this listener again. setValue fails again,
                  // but previousRow now equals newRow, so no second dialog appears. Without that
                  // check the dialog would repeat endlessly.
                  tableView.setRowSelectionInterval(previousRow, previousRow);
                }
                // Returns without calling displayContainer, so previousPanel keeps editing the
                // rejected row.
                return;
              }
            }
            //For other value changes, update the display.
            displayContainer(newRow);
          }
        }
      });

  }  // initializeTableView()


  /**
   * Sets previousRow and previousPanel, which the selection listener and commitLastEditedValue use
   * to write values back.
   */
  protected void displayContainer(int tableRow)  {

    String property = (String) tableModel.getPropertyAt(tableRow);

    // Check the table to see which editing container should be used.  There
    // are now several choices depending upon what container should be used:
    // TextField, SingleSelectionList, MultipleSelectionList, RadioButton,
    // date panels, or a custom editor.

    Map supplementalMap = selectorAdapter.getSupplementalProperties(property);
    populatePromptIdentifierLabelsContainer(supplementalMap);

    previousRow = tableRow;

    // "JavaPanel" is the editor type passed to the adapter. A null result falls back to the text
    // field editor.
    String editor = selectorAdapter.getEditor(property, "JavaPanel");
    if (editor == null) {
      // If no editor is returned, we can simply use a text field editor.
      previousPanel = (EditorPanelInterface) textFieldContainer;
      textFieldContainer.setModel(selectorAdapter, property);
      cardLayout.show(cardContainer, TEXTFIELD_CARD);
    }
    else if(editor.equals(EntityAttributeValueModelInterface.SWING_TEXT_ENTRY_DEFAULT_EDITOR)) {
      previousPanel = (EditorPanelInterface) textFieldContainer;
      textFieldContainer.setModel(selectorAdapter, property);
      cardLayout.show(cardContainer, TEXTFIELD_CARD);
    }
    else if(editor.equals(EntityAttributeValueModelInterface.SWING_SINGLE_VALUE_LIST_DEFAULT_EDITOR)) {
      previousPanel = (EditorPanelInterface)singleListContainer;
      singleListContainer.setModel(selectorAdapter, property);
      cardLayout.show(cardContainer, SINGLE_LIST_CARD);

    }
    else if(editor.equals(EntityAttributeValueModelInterface.SWING_MULTI_VALUE_LIST_DEFAULT_EDITOR)) {
      previousPanel = (EditorPanelInterface)multiListContainer;
      multiListContainer.setModel(selectorAdapter, property);
      cardLayout.show(cardContainer, MULTI_LIST_CARD);

    }
    else if(editor.equals(EntityAttributeValueModelInterface.SWING_BOOLEAN_DEFAULT_EDITOR)) {
      previousPanel = (EditorPanelInterface)radioButtonContainer;
      radioButtonContainer.setModel(selectorAdapter, property);
      cardLayout.show(cardContainer, RADIO_BUTTON_CARD);
    }
    else if(editor.equals(EntityAttributeValueModelInterface.SWING_DATE_DEFAULT_EDITOR)) {

      // A required property always gets the date panel without the check box.
      // Otherwise, if the initial value is blank or missing, the date panel with the
      // check box is shown, so the date may be left unspecified.
      List initial = (List) initialValues.get(property);
      Object value = initial.isEmpty() ? "" : ((PropertyValueInterface)initial.get(0)).getFormattedValue();

      // The formatted value must be a String, or the cast below throws. A required property
      // always gets the panel without the check box.
      if(selectorAdapter.isRequired(property))  {
        previousPanel = (EditorPanelInterface)requiredDatePanelContainer;
        requiredDatePanelContainer.setModel(selectorAdapter, property);
        cardLayout.show(cardContainer, REQUIRED_DATE_PANEL_CARD);        
      }
      else if((value!=null) && (((String) value).trim().equals("")))  {
        previousPanel = (EditorPanelInterface)datePanelContainer;
        datePanelContainer.setModel(selectorAdapter, property);
        cardLayout.show(cardContainer, DATE_PANEL_CARD);
      }
      else  {
        previousPanel = (EditorPanelInterface)requiredDatePanelContainer;
        requiredDatePanelContainer.setModel(selectorAdapter, property);
        cardLayout.show(cardContainer, REQUIRED_DATE_PANEL_CARD);
      }
    }
    else  {
      // Any other editor name is treated as a custom component class.
      showEditorPanel(property, editor);
    }

  }  // displayContainer



  /**
   *    Find the immediately enclosing container in which we might proceed to add
   *    a description for the PromptIdentifier.
   */
  protected void populatePromptIdentifierLabelsContainer(Map supplementalProperties)  {

    // The labels of the row shown before are replaced. A null map adds no labels.
    promptIdentifierContainer.removeAll();
    if(supplementalProperties!=null) {
      int size = supplementalProperties.size();
      String key, value;

      Set keySet = supplementalProperties.keySet();
      Iterator iter = keySet.iterator();
      while(iter.hasNext())  {
        key = (String) iter.next();
        // Values must be Strings, or the cast throws ClassCastException.
        value = (String) supplementalProperties.get(key);
        promptIdentifierContainer.add(new JLabel(key));
        promptIdentifierContainer.add(new JLabel(value));
      }
    }
    revalidate();
    return;
  }


  protected void showEditorPanel(String property, String editor)  {
    if(editorMap==null) {
      editorMap = new HashMap();
    }

    // One custom editor instance is kept per property and shown under its class name joined with
    // the property name as the card name.
    if(editorMap.containsKey(property)) {
      previousPanel = (EditorPanelInterface) editorMap.get(property);
      cardLayout.show(cardContainer, editor + ":" + property);
    }
    else {
      try {
        // The class needs a public no-argument constructor and must be a JComponent that
        // implements EditorPanelInterface.
        JComponent comp = (JComponent) Class.forName(editor).newInstance();
        previousPanel = (EditorPanelInterface) comp;
        cardContainer.add(comp, editor + ":" + property);
        editorMap.put(property,comp);
        cardLayout.show(cardContainer, editor + ":" + property);
      }
      catch (Exception e)  {
        // Any failure to load, create or cast the editor is reported as an IllegalStateException
        // naming the property.
        throw new IllegalStateException(MessageFormat.format(RB.getStringResource("editorError.ex.txt"), new Object[] {property}));
      }
    }
    previousPanel.setModel(selectorAdapter, property);
  }


  /**
   * Set the last edited value on the last property edited before the cancel or
   * ok button was pressed.
   */
  public void commitLastEditedValue()  {

    // Unlike in the selection listener, an IllegalArgumentException from setValue here propagates
    // to the caller, and commitChanges is then skipped.
    if(selectorAdapter!=null && previousPanel!=null)  {
      String property = (String)tableModel.getPropertyAt(previousRow);

      // Initially set the EntityAttributeValue for the previously edited
      // property before proceeding to the next one
      selectorAdapter.setValue(property,previousPanel.getValue());
      // Committed only after the last edited value has been written.
      selectorAdapter.commitChanges();
    }

  }

  //
  // Methods to implement class PanelInterface
  //


  /** Sets the title to be used by a Dialog including this as a panel. */
  public void setDialogTitle(String title) {
    dialogTitle = title;
  }


  /** Sets the title to be used by a Tab including this as a panel. */
  public void setTabTitle(String title) {
    tabTitle = title;
  }


  /** Method called when Apply is pressed */
  public void onApply() {
    commitLastEditedValue();
  }


  /** Method called when Cancel is pressed */
  public void onCancel() {
  }


  /** Method called when Close is pressed */
  public void onClose() {
  }


  /** get the Title which will be displayed by the Dialog using this panel */
  public String getDialogTitle() {
    // Never returns null, so an unset title becomes "".
    return dialogTitle == null ? "" : dialogTitle;
  }


  /** get the Title which will be displayed by the Tab using this panel */
  public String getTabTitle() {
    return tabTitle == null ? "" : tabTitle;
  }


  /** get Component which should be added to the parent dialog */
  public JComponent getPanel() {
    return this;
  }


  /** the help id is used to trigger presenting Dynamic help to the user */
  public String getHelpID() {
    return null;
  }


  /** property indicating if the dialog panel should use Yes/No buttons instead of the default OK/Cancel */
  public boolean isYesNo() {
    return false;
  }


  /** property indicating if contents in this panel is valid - dialog relies on this value */
  public boolean isContentsValid() {
    // Always true. Invalid values surface only as exceptions from setValue.
    return true;
  }


  /** Set the validity of the contents for this panel */
  public void setContentsValid( boolean isValid ) {
  }
  
}
