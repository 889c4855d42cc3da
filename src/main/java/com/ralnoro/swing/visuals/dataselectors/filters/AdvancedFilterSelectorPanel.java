package com.ralnoro.swing.visuals.dataselectors.filters;

import com.ralnoro.dataselectors.filters.AdvancedFilterModelInterface;
import com.ralnoro.dataselectors.filters.DataRetrievalError;
import com.ralnoro.dataselectors.filters.DefaultFilterLogicTestNode;
import com.ralnoro.dataselectors.filters.FilterConditionInterface;
import com.ralnoro.dataselectors.filters.FilterConditionListInterface;
import com.ralnoro.dataselectors.filters.FilterException;
import com.ralnoro.dataselectors.filters.FilterItemInterface;
import com.ralnoro.dataselectors.filters.FilterItemListInterface;
import com.ralnoro.dataselectors.filters.FilterLogicEditableTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterQualifierInterface;
import com.ralnoro.dataselectors.filters.FilterQualifierListInterface;
import com.ralnoro.dataselectors.filters.FilterValueInterface;
import com.ralnoro.dataselectors.filters.FilterValuesInterface;
import com.ralnoro.dataselectors.filters.FilterValuesToTreeModelAdapter;
import com.ralnoro.dataselectors.filters.OLAPMemberTreePathFactoryInterface;
import com.ralnoro.swing.dataselectors.editors.EditorInterface;
import com.ralnoro.swing.dataselectors.editors.FilterItemEditorInterface;
import com.ralnoro.swing.dataselectors.editors.QualifiersEditorInterface;
import com.ralnoro.swing.models.CollectionToComboBoxModelAdapter;
import com.ralnoro.swing.models.CollectionToListModelAdapter;
import com.ralnoro.swing.visuals.CheckBoxList;
import com.ralnoro.swing.visuals.CheckBoxListCellRenderer;
import com.ralnoro.swing.visuals.CheckBoxTree;
import com.ralnoro.swing.visuals.CheckBoxTreeCellRendererWrapper;
import com.ralnoro.swing.visuals.LabelView;
import com.ralnoro.swing.visuals.util.ChangeCursorCommand;
import com.ralnoro.swing.visuals.util.LayoutConstants;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.ChainedException;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A panel used to define a filter by selecting a filter item, a condition and the values to test.
 *
 * Qualifiers are available for selection if the underlying data source for the model is an OLAP database.
 *
 * Values can also be specified using prompts or the value expression editor provided by the model.
 *
 */
public class AdvancedFilterSelectorPanel extends JComponent implements LayoutConstants, PropertyChangeListener {
    /**
     * Prefix passed with every resource key of this class; a few labels use other prefixes.
     */
    public static final String RB_KEY = "AdvancedFilterSelectorPanel.";

    /**
     * String displayed in the drop-down lists showing a line separating the original entries from entries that have
     * been added using the editors.
     */
    public static final String divider = "----------------------------";

    /**
     * The text in the value combobox values that is displayed to prompt the viewer to select a value.
     *
     */
    public static final String SELECT_PROMPT_TEXT = RB.getStringResource(RB_KEY, "selectPrompt.txt");

    private static final String editValueToolTipText = RB.getStringResource(RB_KEY, "editValueToolTip.txt");
    private static final String editPromptToolTipText = RB.getStringResource(RB_KEY, "editPromptToolTip.txt");
    private static final String createPromptToolTipText = RB.getStringResource(RB_KEY, "createPromptToolTip.txt");

    /**
     * Flag enabling debug output.
     */
    private static boolean debug;

    /**
     * The data model providing the set of FilterItemInterface objects, their associated data, and the services for
     * editing value list expressions.
     *
     */
    private AdvancedFilterModelInterface model;

    /**
     * The list of filter items.
     *
     */
    private FilterItemListInterface itemListModel;

    /**
     * The test node defines the currently selected filter properties such as the item, condition, qualifiers, and
     * values.
     *
     */
    private FilterLogicTestNodeInterface selectionModel;

    /**
     * The currently selected FilterItemInterface.
     */
    private FilterItemInterface selectedItem, oldSelectedItem;

    /**
     * The currently selected qualifiers.
     */
    private FilterQualifierInterface selectedQualifier;
    /**
     * Holds at most one qualifier and follows selectedQualifier. setupQualifiers can leave it as a
     * one-element list holding null, while doQualifierSelected sets it to null.
     */
    private List selectedQualifiers;

    /**
     * The currently selected FilterConditionInterface.
     */
    private FilterConditionInterface selectedCondition;

    /**
     * The list of currently selected filter values.
     */
    private List selectedValues;

    /**
     * Flag indicating whether all elements of the filter are specified.
     */
    private boolean selectionComplete;

    /**
     * Model used in combobox components to aggregate a collection of objects.
     */
    private CollectionToComboBoxModelAdapter listOfItemsCBoxModel;
    private CollectionToComboBoxModelAdapter listOfQualifiersCBoxModel;
    private CollectionToComboBoxModelAdapter listOfConditionsCBoxModel;

    /**
     * List model used in the checkBoxListPicker to aggregate a collection of possible filter values.
     */
    private CollectionToListModelAdapter valuesListModel;

    /**
     * Labels.
     */
    private JLabel nameLabel, descriptionLabel;
    private JLabel itemLabel, value1Label, value2Label;
    private JPanel value2LabelPanel;
    private String minValueLabel, maxValueLabel, startValueLabel, endValueLabel, valueLabel;

    /**
     * Selector panels.
     */
    private JPanel itemSelectorPanel, conditionSelectorPanel, qualifierSelectorPanel;

    /**
     * The checkbox to enable qualifier selection and editing.
     */
    private JCheckBox enableQualifiersChoice;

    /**
     * The combobox used to select a qualifier.
     */
    private JComboBox qualifierSelecter;
    private boolean isQualifiersVisible;

    private JLabel conditionLabel;
    private JComboBox conditionSelecter;
    private JComboBox itemSelecter;

    /**
     * Read only filter item.
     */
    private JLabel filterItemLabel;
    private boolean isItemSelectable;

    /**
     * The text area showing the filter expression.
     */
    private JTextArea expressionTextArea;

    /**
     * The components used to choose how the values are specified.
     */
    private boolean isPromptEditingAllowed;
    private JPanel value1LabelPanel;
    private JLabel buttonGroupLabel;
    private JPanel radioButtonPanel;
    private JRadioButton promptRadioButton;
    private JRadioButton valueRadioButton;
    private JRadioButton dateTimeValuePickerRadioButton;

    /**
     * While true, InnerDocumentListener ignores every document change. It is set around
     * programmatic text updates so they do not count as user input.
     */
    private boolean ignoreDocumentEvents;

    /**
     * Flag indicating that user-defined values are used instead of the lists of possible values.
     */
    private boolean usingUserDefinedValues;

    /**
     * A Map containing, for each filter item, the FilterValueInterface objects entered by a user using the value
     * editor.
     */
    private Map filterValueEditorListMap = new HashMap();

    /**
     * A List containing the items that have been added using the filter item editor.
     */
    private List filterItemEditorList = new ArrayList();

    /**
     * A Map containing the FilterQualifierInterface objects that were defined for a filter item by using the Edit
     * Qualifiers dialog box.
     */
    private Map filterQualifierEditorMap = new HashMap();

    /**
     * Panel visibility flags.
     */
    private boolean isNameDescVisible;

    private boolean isNameDescEditable;

    /**
     * The selected name and description.
     */
    private String selectedName = "", selectedDesc = "";

    /**
     * Flag indicating whether the definition requires a name.
     */
    private boolean filterNameRequired;

    /**
     * JTextField components used for the name and description input.
     */
    private JTextField nameTextField;
    private JTextField descriptionTextField;

    /**
     * Buttons used to edit the filter item, the qualifiers and the values.
     */
    private JButton qualifierEditButton;
    private JButton itemEditButton;
    private JButton value1EditButton, value2EditButton;

    /**
     * Strings used to update the value edit buttons based on whether they define new prompt values or edit existing ones.
     */
    private String createPromptButtonText;
    private String editPromptButtonText;

    /**
     * Layouts of the upper panel and of the first value picker panel.
     */
    private AutoSizingGridLayout upperPanelLayout;
    private AutoSizingGridLayout value1PickerLayout;

    /**
     * The value picker components for the dialog box.
     */
    private JPanel value1PickerPanel, value2PickerPanel;
    /**
     * Active pickers in value order. Rebuilt by updateValuePicker and read by getSelectedValues,
     * isSelectionComplete and the focus handling.
     */
    private List valuePickers;
    private CheckBoxList checkBoxListPicker;
    private JScrollPane valuePickerScroller;
    private ValueTextField value1TextField, value2TextField;
    private JComboBox value1ComboBox, value2ComboBox;
    private CollectionToComboBoxModelAdapter value1ComboBoxModel, value2ComboBoxModel;
    private CheckBoxTree checkBoxTreePicker;
    private TreeModel valuesTreeModel;
    private DateTimeValuePanel dateTimeValuePicker;

    /**
     * The preferred height of the value picker panels.
     */
    private int valuePickerPreferredHeight;

    /**
     * The panel used to edit the combination definitions that relate two filter definitions.
     */
    private AdvancedFilterCombinationPanel combinationsPanel;

    /**
     * Split panes dividing the space between the selector controls, the combinations panel and the expression text.
     */
    private JSplitPane upperSplitPane, lowerSplitPane;
    private JPanel upperSplitPanePanel;

    /**
     * Flag indicating whether the panel is currently setting the selected values of the values list model.
     */
    private boolean isSettingSelectedValues;

    /**
     * The preferred size of the panel.
     */
    private Dimension preferredSize;

    /**
     * Flag indicating values are not available for a filter item.
     */
    private boolean noValuesAvailable;

    /**
     * The error message used when a validation error occurs.
     */
    private String validationErrorMessage;
    ChangeCursorCommand changeCursorCommand;
    private Timer timer;
    private TimerTask changeCursorTask;
    /**
     * Set by the timer thread when it applies the wait cursor, and cleared by setCursorState and
     * createTimer when they undo it.
     */
    boolean timerActive;

    private ErrorPanel filterErrorPanel;

    /**
     * True while setSelectionModel runs. Intermediate steps then skip picker rebuilds, and
     * setSelectedValues does a single rebuild instead.
     */
    private boolean settingSelectionModel;
    private String errorDialogTitle;

    /**
     * Constructs an AdvancedFilterSelectorPanel.
     */
    public AdvancedFilterSelectorPanel() {

        valueLabel = RB.getStringResource(RB_KEY, "valueLabel.txt");

        minValueLabel = RB.getStringResource(RB_KEY, "minValueLabel.txt");
        maxValueLabel = RB.getStringResource(RB_KEY, "maxValueLabel.txt");
        startValueLabel = RB.getStringResource(RB_KEY, "startValueLabel.txt");
        endValueLabel = RB.getStringResource(RB_KEY, "endValueLabel.txt");
        createPromptButtonText = RB.getStringResource(RB_KEY, "createPromptButton.txt");
        editPromptButtonText = RB.getStringResource(RB_KEY, "editPromptButton.txt");

        this.isQualifiersVisible = false;
        this.isNameDescVisible = true;
        this.isNameDescEditable = true;
        this.isItemSelectable = true;
        this.valuePickerPreferredHeight = 150;
        // The picker components must exist before createComponents places them in the layout
        // panels, and both must exist before addListeners attaches handlers.
        createValuePickerComponents();
        createComponents();
        setPromptEditingAllowed(true);
        setValuePickerComponentsEnabled(false);
        addListeners();
        setItemsList((List)null);
        setupQualifiers(null);
        setupConditions(null);
        // Cached once. getPreferredSize returns this value and only setNameDescriptionVisible
        // recomputes it, so later picker changes do not alter the panel's preferred size.
        this.preferredSize = super.getPreferredSize();

        changeCursorCommand = new ChangeCursorCommand(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Constructs an AdvancedFilterSelectorPanel with name and description visibility state parameters. If the name or
     * description components are visible, this constructor allows you to control whether they are editable.
     *
     * @param isVisible Flag indicating whether the name and description components should be visible.
     * @param isEditable Flag indicating whether the name and description components should be editable.
     */
    public AdvancedFilterSelectorPanel(boolean isVisible, boolean isEditable) {

        this();
        this.setNameDescriptionVisible(isVisible);
        this.isNameDescEditable = isEditable;
        this.nameTextField.setEditable( isEditable );
        this.descriptionTextField.setEditable( isEditable );
    }

    /**
     * Returns the preferred size of the panel.
     *
     * @return the preferred size of the panel.
     */
    public Dimension getPreferredSize() {
        // Returns the cached size rather than asking the layout.
        return this.preferredSize;
    }

    /**
     * Creates the GUI components providing value input using different selector setups.
     *
     */
    protected void createValuePickerComponents() {
        this.valuePickers = new ArrayList();

        this.value1Label = new JLabel( RB.getStringResource( RB_KEY, "valueLabel.txt" ) );
        this.value2Label = new JLabel( RB.getStringResource( RB_KEY, "maxValueLabel.txt" ) );

        // Create a scrollpane containing the value list or tree
        this.valuePickerScroller = new JScrollPane();
        this.valuePickerScroller.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        this.valuePickerScroller.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        this.valuePickerScroller.setPreferredSize( new Dimension( 330, 100 ) );

        // Create the list for selecting values.
        this.checkBoxListPicker = new CheckBoxList();
        this.checkBoxListPicker.setVisibleRowCount( 2 );
        this.checkBoxListPicker.setCellRenderer( new CheckBoxValueRenderer( this ) );
        this.valuesListModel = new CollectionToListModelAdapter();
        this.checkBoxListPicker.setModel( this.valuesListModel );
        this.valuePickerScroller.setViewportView( this.checkBoxListPicker );

        // Create the text field for entering a single value.
        this.value1TextField = new ValueTextField( this );
        this.value2TextField = new ValueTextField( this );

        // Create the combobox for selecting values.
        this.value1ComboBox = new JComboBox();
        final Border comboBoxBorder = this.value1ComboBox.getBorder();
        this.value1ComboBox.setEditable( true );
        this.value1ComboBox.setRenderer( new ComboBoxValueRenderer( this ) );
        this.value1ComboBox.setEditor( new ValueComboBoxEditor() );
        this.value1ComboBoxModel = new CollectionToComboBoxModelAdapter();
        this.value1ComboBox.setModel( this.value1ComboBoxModel );
        this.value2ComboBox = new JComboBox();
        this.value2ComboBox.setRenderer( new ComboBoxValueRenderer( this ) );
        this.value2ComboBox.setEditable( true );
        this.value2ComboBox.setEditor( new ValueComboBoxEditor() );
        this.value2ComboBoxModel = new CollectionToComboBoxModelAdapter();
        this.value2ComboBox.setModel( this.value2ComboBoxModel );

        // Remove the border of the comboBox editors when the combo boxes have a border
        if( comboBoxBorder != null ) {
            ((JTextField)this.value1ComboBox.getEditor().getEditorComponent()).setBorder( null );
            ((JTextField)this.value2ComboBox.getEditor().getEditorComponent()).setBorder( null );
        }

        // Create the tree for selecting values.
        this.valuesTreeModel = new DefaultTreeModel( new DefaultMutableTreeNode() );
        this.checkBoxTreePicker = new CheckBoxTree() {

            /*
             * Overridden to enable the edit button when checking paths for a condition that does not allow value lists.
             */
            public TreePath[] setCheckedPathsState( TreePath[] paths, boolean checked ) {
                // Checking a path under a condition that takes no value list re-enables the first
                // edit button before the checked state changes.
                if( selectedCondition != null && !selectedCondition.isValueListAllowed() ) {
                    value1EditButton.setEnabled( true );
                }

                return super.setCheckedPathsState( paths, checked );
            }


        };
        this.checkBoxTreePicker.setVisibleRowCount( 2 );
        this.checkBoxTreePicker.setShowsRootHandles( true );

        // Hide the folder icons on the tree
        final TreeCellRenderer cellRenderer = this.checkBoxTreePicker.getCellRenderer();

        if( cellRenderer instanceof CheckBoxTreeCellRendererWrapper ) {
            final TreeCellRenderer innerRenderer = ((CheckBoxTreeCellRendererWrapper)cellRenderer).getCellRenderer();

            if( innerRenderer instanceof DefaultTreeCellRenderer ) {
                final DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)innerRenderer;
                renderer.setOpenIcon( null );
                renderer.setClosedIcon( null );
                renderer.setLeafIcon( null );
            }
        }

        this.checkBoxTreePicker.setModel( this.valuesTreeModel );
        this.dateTimeValuePicker = new DateTimeValuePanel( this );
    }

    /**
     * Creates the GUI components used in the panel.
     *
     */
    protected void createComponents() {
        this.filterItemLabel = new JLabel();

        // Name and description components.
        this.nameTextField = new JTextField();
        this.nameTextField.setName( "nameTextField" );
        this.nameTextField.setEditable( this.isNameDescEditable );
        this.nameTextField.setVisible( this.isNameDescVisible );

        this.nameLabel = new JLabel();
        this.nameLabel.setName( "nameLabel" );
        this.nameLabel.setLabelFor( this.nameTextField );
        setComponentMnemonics( RB.getStringResource( RB_KEY, "filterNameLabel.txt" ), this.nameLabel );
        this.nameLabel.setVisible( this.isNameDescVisible );

        this.descriptionTextField = new JTextField();
        this.descriptionTextField.setName( "descriptionTextField" );
        this.descriptionTextField.setEditable( this.isNameDescEditable );
        this.descriptionTextField.setVisible( this.isNameDescVisible );

        this.descriptionLabel = new JLabel();
        this.descriptionLabel.setName( "descriptionLabel" );
        this.descriptionLabel.setLabelFor( this.descriptionTextField );
        setComponentMnemonics( RB.getStringResource( RB_KEY, "descriptionLabel.txt" ), this.descriptionLabel );
        this.descriptionLabel.setVisible( this.isNameDescVisible );

        // Item selecter
        this.itemSelecter = new JComboBox();
        this.itemSelecter.setName( "itemSelecter" );
        this.itemSelecter.setToolTipText( RB.getStringResource( RB_KEY, "pickItemToolTip.txt" ) );
        this.itemSelecter.setRenderer( new HintCellRenderer( this, RB.getStringResource( RB_KEY, "pickItemDefault.txt" ) ) );
        this.itemLabel = new JLabel();
        this.itemLabel.setLabelFor( this.itemSelecter );
        this.itemLabel.setName( "itemLabel" );
        setComponentMnemonics( RB.getStringResource( RB_KEY, "subsetLabel.txt" ), this.itemLabel );

        // Create the item edit button.
        this.itemEditButton = new JButton();
        setComponentMnemonics( RB.getStringResource( RB_KEY, "edit1.txt"), this.itemEditButton );
        this.itemEditButton.setToolTipText( RB.getStringResource( RB_KEY, "editSubsetToolTip.txt" ) );
        this.itemEditButton.setEnabled( false );

        // Qualifiers combobox component and state controller.
        this.enableQualifiersChoice = new JCheckBox( RB.getStringResource( RB_KEY, "basedOnLabel.txt" ) );
        this.enableQualifiersChoice.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        this.enableQualifiersChoice.setHorizontalAlignment( SwingConstants.LEFT );
        this.enableQualifiersChoice.setName( "enableQualifiersChoice" );
        this.enableQualifiersChoice.setSelected( false );
        this.qualifierSelecter = new JComboBox();
        this.qualifierSelecter.setName( "qualifierSelecter" );
        this.qualifierSelecter.setEnabled( false );
        this.qualifierEditButton = new JButton();
        this.qualifierEditButton.setToolTipText( RB.getStringResource( RB_KEY, "editQualifierToolTip.txt" ) );
        setComponentMnemonics( RB.getStringResource( RB_KEY, "edit1.txt" ), this.qualifierEditButton );
        this.qualifierEditButton.setEnabled( false );

        // Conditions selector.
        this.conditionSelecter = new JComboBox();
        this.conditionSelecter.setName( "conditionSelecter" );
        this.conditionLabel = new JLabel();
        this.conditionLabel.setName( "conditionLabel" );
        this.conditionLabel.setLabelFor( this.conditionSelecter );
        setComponentMnemonics( RB.getStringResource( RB_KEY, "conditionLabel.txt" ), this.conditionLabel );
        // Unlike the other selector panels, this layout is not told to ignore hidden components.
        // The invisible button therefore still takes a column as wide as an edit button labelled
        // with the same text.
        final JButton holderButton = new JButton( Util.getLabelWithoutMnemonic( RB.getStringResource( RB_KEY, "edit1.txt" ) ) );
        holderButton.setVisible( false );

        // Value edit buttons.
        this.buttonGroupLabel = new JLabel( RB.getStringResource( RB_KEY, "valueLabel.txt" ) );
        this.value1EditButton = new JButton();
        this.value1EditButton.setToolTipText( editValueToolTipText );
        setComponentMnemonics( RB.getStringResource( RB_KEY, "value1edit.txt" ), this.value1EditButton );
        this.value2EditButton = new JButton();
        this.value2EditButton.setToolTipText( editValueToolTipText );
        setComponentMnemonics( RB.getStringResource( RB_KEY, "value2edit.txt" ), this.value2EditButton );
        this.value1EditButton.setEnabled( true );
        this.value2EditButton.setEnabled( true );

        // Prompting value choice radio buttons.
        this.valueRadioButton = new JRadioButton();
        setComponentMnemonics( RB.getStringResource( RB_KEY, "specifyValues.txt" ), this.valueRadioButton );
        this.valueRadioButton.setSelected( true );
        this.dateTimeValuePickerRadioButton = new JRadioButton();
        setComponentMnemonics( RB.getStringResource( RB_KEY, "defineValues.txt" ), this.dateTimeValuePickerRadioButton );
        this.promptRadioButton = new JRadioButton();
        setComponentMnemonics( RB.getStringResource( RB_KEY, "prompt.txt" ), this.promptRadioButton );
        final ButtonGroup valueRadioGroup = new ButtonGroup();
        valueRadioGroup.add( this.valueRadioButton );
        valueRadioGroup.add( this.dateTimeValuePickerRadioButton );
        valueRadioGroup.add( this.promptRadioButton );

        // Expression text.
        final JScrollPane expressionSP = new JScrollPane();

        // Text area that repaints itself if painting its children fails
        this.expressionTextArea = new JTextArea() {

            // A NullPointerException while painting the children schedules another repaint instead
            // of propagating. Once an error panel exists, the visible area is filled with the
            // background after the children are painted.
            public void paintComponents( Graphics g ) {

                try {
                    super.paintComponents( g );

                    if( filterErrorPanel != null ) {
                        final int scrollX = (expressionSP != null) ? expressionSP.getHorizontalScrollBar().getValue() : 0;
                        final int scrollY = (expressionSP != null) ? expressionSP.getVerticalScrollBar().getValue() : 0;
                        final int panelWidth = (expressionSP != null) ? expressionSP.getWidth() : getWidth();
                        final int panelHeight = (expressionSP != null) ? expressionSP.getHeight() : getHeight();
                        final Color origColor = g.getColor();
                        g.setColor( getBackground() );
                        g.fillRect( scrollX, scrollY, panelWidth, panelHeight );
                        g.setColor( origColor );
                    }
                }
                catch( NullPointerException exc ) {
                    repaint();
                }
            }

        };
        this.expressionTextArea.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
        this.expressionTextArea.setEnabled( true );
        this.expressionTextArea.setLineWrap( true );
        this.expressionTextArea.setWrapStyleWord( true );
        this.expressionTextArea.setBackground( getBackground() );
        this.expressionTextArea.setEditable( false );

        final JLabel expressionTextAreaLabel = new JLabel( RB.getStringResource("AdvancedOLAPFilterItemSelectorPanel.", "expressionPanelLabel.txt") );
        expressionTextAreaLabel.setName( "expressionTextAreaLabel" );
        expressionTextAreaLabel.setLabelFor( this.expressionTextArea );

        // Setup the expression text scroll pane.
        expressionSP.setViewportView( this.expressionTextArea );
        expressionSP.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        expressionSP.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        expressionSP.setPreferredSize( new Dimension( 100, 50 ) );

        // Create the panel used by users to enter and edit the filter combinations.
        this.combinationsPanel = new AdvancedFilterCombinationPanel( this );

        // Create and setup the panels used to layout the components.
        this.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

        AutoSizingGridLayout panelsLayout = new AutoSizingGridLayout( 1, 1, 5, 5, true, true, true );
        panelsLayout.setRemainderRow( 1 );
        panelsLayout.setIgnoreSizeOfNonVisibleComponents( true );
        this.setLayout( panelsLayout );

        final JPanel upperPanel = new JPanel();
        upperPanel.setOpaque( false );

        this.upperPanelLayout = new AutoSizingGridLayout( 8, 2, 5, 5, true, true, true );
        this.upperPanelLayout.setIgnoreSizeOfNonVisibleComponents( true );
        this.upperPanelLayout.setRemainderRow( 7 );
        upperPanel.setLayout( this.upperPanelLayout );

        this.itemSelectorPanel = new JPanel();
        this.itemSelectorPanel.setOpaque( false );

        panelsLayout = new AutoSizingGridLayout( 1, 2, 5, 5, true, true, true );
        panelsLayout.setIgnoreSizeOfNonVisibleComponents( true );
        panelsLayout.setRemainderColumn( 1 );
        this.itemSelectorPanel.setLayout( panelsLayout );

        this.conditionSelectorPanel = new JPanel();
        this.conditionSelectorPanel.setOpaque( false );

        panelsLayout = new AutoSizingGridLayout( 1, 2, 5, 5, true, true, true );
        panelsLayout.setRemainderColumn( 1 );
        this.conditionSelectorPanel.setLayout( panelsLayout );

        this.qualifierSelectorPanel = new JPanel();
        this.qualifierSelectorPanel.setOpaque( false );

        this.radioButtonPanel = new JPanel();
        panelsLayout = new AutoSizingGridLayout( 1, 3, 5, 5, true, true, true );
        panelsLayout.setIgnoreSizeOfNonVisibleComponents( true );
        this.radioButtonPanel.setLayout( panelsLayout );

        panelsLayout = new AutoSizingGridLayout( 1, 2, 5, 5, true, true, true );
        panelsLayout.setIgnoreSizeOfNonVisibleComponents( true );
        panelsLayout.setRemainderColumn( 1 );
        this.qualifierSelectorPanel.setLayout( panelsLayout );

        this.value1PickerPanel = new JPanel();
        this.value1PickerPanel.setOpaque( false );
        this.value1PickerPanel.setPreferredSize( new Dimension( this.value1PickerPanel.getPreferredSize().width, valuePickerPreferredHeight ) );

        this.value1PickerLayout = new AutoSizingGridLayout( 1, 2, 5, 5, true, true, true );
        this.value1PickerLayout.setIgnoreSizeOfNonVisibleComponents( true );
        this.value1PickerLayout.setRemainderColumn( 1 );
        this.value1PickerPanel.setLayout( this.value1PickerLayout );

        this.value1LabelPanel = new JPanel();
        this.value1LabelPanel.setOpaque( false );

        panelsLayout = new AutoSizingGridLayout( 1, 1, 0, 0, false, false, false );
        this.value1LabelPanel.setLayout( panelsLayout );

        final JPanel value1EditPanel = new JPanel();
        value1EditPanel.setOpaque( false );
        value1EditPanel.setLayout( new AutoSizingGridLayout( 1, 1, 0, 0, false, false, true ) );

        this.value2PickerPanel = new JPanel();
        this.value2PickerPanel.setOpaque( false );
        this.value2PickerPanel.setPreferredSize( new Dimension( this.value2PickerPanel.getPreferredSize().width, valuePickerPreferredHeight ) );

        panelsLayout = new AutoSizingGridLayout( 1, 2, 5, 5, true, false, true );
        panelsLayout.setIgnoreSizeOfNonVisibleComponents( true );
        panelsLayout.setRemainderColumn( 1 );
        this.value2PickerPanel.setLayout( panelsLayout );
        this.value2PickerPanel.setVisible( false );

        panelsLayout.setInterlockedColumnContainers( new Container[] {
            this.value1PickerPanel,
            this.value2PickerPanel
        } );
        ((AutoSizingGridLayout)this.value1PickerPanel.getLayout()).setInterlockedColumnContainers( new Container[] {
            this.value1PickerPanel,
            this.value2PickerPanel
        } );

        final JPanel expressionTextAreaPanel = new JPanel();
        expressionTextAreaPanel.setOpaque( false );
        expressionTextAreaPanel.setLayout( new AutoSizingGridLayout( 1, 1, 0, 0, false, false, false ) );

        final JPanel expressionPanel = new JPanel();
        expressionPanel.setOpaque( false );
        expressionPanel.setLayout( new AutoSizingGridLayout( 2, 1, 5, 5, true, true, true ) );

        // Add the components to the panels.
        this.itemSelectorPanel.add( this.itemSelecter );
        this.itemSelectorPanel.add( this.itemEditButton );
        this.qualifierSelectorPanel.add( this.qualifierSelecter );
        this.qualifierSelectorPanel.add( this.qualifierEditButton );
        this.conditionSelectorPanel.add( this.conditionSelecter );
        this.conditionSelectorPanel.add( holderButton );
        this.radioButtonPanel.add( this.valueRadioButton );
        this.radioButtonPanel.add( this.dateTimeValuePickerRadioButton );
        this.radioButtonPanel.add( this.promptRadioButton );
        this.value1LabelPanel.add( this.value1Label );
        this.valuePickers.add( this.checkBoxListPicker );
        this.value1PickerPanel.add( this.valuePickerScroller );
        value1EditPanel.add( this.value1EditButton );
        this.value1PickerPanel.add( value1EditPanel );
        this.value2PickerPanel.add( this.value2ComboBox );

        final JPanel value2EditPanel = new JPanel();
        value2EditPanel.setOpaque( false );
        value2EditPanel.setLayout( new AutoSizingGridLayout( 1, 1, 0, 0, true, true, true ) );
        value2EditPanel.add( this.value2EditButton );
        this.value2PickerPanel.add( value2EditPanel );
        expressionTextAreaPanel.add( expressionTextAreaLabel );
        expressionPanel.add( expressionTextAreaPanel );
        expressionPanel.add( expressionSP );
        upperPanel.add( this.nameLabel );
        upperPanel.add( this.nameTextField );
        upperPanel.add( this.descriptionLabel );
        upperPanel.add( this.descriptionTextField );
        upperPanel.add( this.itemLabel );
        upperPanel.add( this.itemSelectorPanel );
        upperPanel.add( this.enableQualifiersChoice );
        upperPanel.add( this.qualifierSelectorPanel );
        upperPanel.add( this.conditionLabel );
        upperPanel.add( this.conditionSelectorPanel );
        upperPanel.add( this.buttonGroupLabel );
        upperPanel.add( this.radioButtonPanel );
        upperPanel.add( this.value1LabelPanel );
        upperPanel.add( this.value1PickerPanel );

        this.value2LabelPanel = new JPanel();
        this.value2LabelPanel.setOpaque( false );

        panelsLayout = new AutoSizingGridLayout( 1, 1, 0, 0, true, false, false );
        this.value2LabelPanel.setLayout( panelsLayout );
        this.value2LabelPanel.add( this.value2Label );
        this.value2LabelPanel.setVisible( false );
        upperPanel.add( this.value2LabelPanel );
        upperPanel.add( this.value2PickerPanel );

        final JSplitPane rootSplitPane = new SelectorSplitPane( this, JSplitPane.VERTICAL_SPLIT );
        this.upperSplitPane = rootSplitPane;
        this.upperSplitPane.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        // A resize weight of 1 gives all extra height to the top component, so the lower pane
        // keeps its size when the panel grows.
        this.upperSplitPane.setResizeWeight( 1 );
        this.upperSplitPane.setDividerSize( 3 );

        // Create a scroller to hold the upper panel, which only scrolls vertically.
        upperPanel.setPreferredSize( new Dimension( 100, upperPanel.getPreferredSize().height ) );
        final JScrollPane scrollpane = new JScrollPane( upperPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        scrollpane.setBorder( BorderFactory.createEmptyBorder( 0, 0, 2, 0 ) );
        this.upperSplitPanePanel = new JPanel();
        panelsLayout = new AutoSizingGridLayout( 2, 1, 5, 5, true, true, true );
        panelsLayout.setIgnoreSizeOfNonVisibleComponents( true );
        this.upperSplitPanePanel.setLayout( panelsLayout );
        panelsLayout.setRemainderRow( 1 );
        this.upperSplitPanePanel.add( scrollpane );
        this.upperSplitPanePanel.add( this.combinationsPanel.getCombinationsButtonPanel() );
        this.upperSplitPanePanel.setMinimumSize( new Dimension( upperPanel.getPreferredSize().width, 64 ) );
        this.upperSplitPane.setTopComponent( this.upperSplitPanePanel );
        this.upperSplitPane.setBottomComponent( this.combinationsPanel );

        final JSplitPane lowerSplitPane = new SelectorSplitPane(this, JSplitPane.VERTICAL_SPLIT );
        this.lowerSplitPane = lowerSplitPane;
        this.lowerSplitPane.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        this.lowerSplitPane.setResizeWeight( 1 );
        this.lowerSplitPane.setDividerSize( 3 );
        this.lowerSplitPane.setTopComponent( this.upperSplitPane );
        expressionPanel.setMinimumSize( new Dimension( expressionPanel.getPreferredSize().width, 41 ) );
        this.lowerSplitPane.setBottomComponent( expressionPanel );
        this.add( lowerSplitPane );
    }

    /**
     * Updates the visibility of the combination panel.
     *
     * @param isVisible Flag indicating whether the combination panel should be visible.
     */
    protected void setCombinationsVisible( boolean isVisible ) {
        // Removing the bottom component also stops SelectorSplitPane from drawing its divider bar.
        final AdvancedFilterCombinationPanel panel = (isVisible) ? this.combinationsPanel : null;
        this.upperSplitPane.setBottomComponent( panel );
        this.lowerSplitPane.resetToPreferredSizes();
    }

    /**
     * Sets the mnemonic and text values for a button or label component.
     *
     * @param label The text to set to a label and include mnemonics.
     * @param c The button or JLabel component to update.
     */
    protected void setComponentMnemonics( String label, JComponent c ) {

        // The text must be set before the mnemonic index, because Swing rejects an index outside
        // the current text. With no mnemonic in the label, any earlier mnemonic on the component
        // is left as it was.
        String text = Util.getLabelWithoutMnemonic( label );
        final int mnemonicIndex = Util.getDisplayedMnemonicIndex( label );

        if( c instanceof AbstractButton ) {
            // first set the text
            ((AbstractButton)c).setText( text );

            // then set the mnemonic and mnemonic index
            if( mnemonicIndex > -1 ) {
                final int m = Util.getDisplayedMnemonic( label );
                 ((AbstractButton)c).setMnemonic( m );
                 ((AbstractButton)c).setDisplayedMnemonicIndex( mnemonicIndex );
            }
        }
        else if( c instanceof JLabel ) {

             // first set the text
             ((JLabel)c).setText( text );

            // then set the mnemonic and mnemonic index
            if( mnemonicIndex > -1 ) {
                final int m = Util.getDisplayedMnemonic( label );
                 ((JLabel)c).setDisplayedMnemonic( m );
                 ((JLabel)c).setDisplayedMnemonicIndex( mnemonicIndex );
            }
        }
    }

    /**
     * Adds the listeners to the components.
     */
    protected void addListeners() {
        this.dateTimeValuePicker.addPropertyChangeListener(this);

        final InnerActionListener actionListener = new InnerActionListener();
        final InnerListSelectionListener listener = new InnerListSelectionListener();
        final InnerFocusListener focusListener = new InnerFocusListener();
        final InnerDocumentListener documentListener = new InnerDocumentListener();
        final InnerTreeSelectionListener treeSelectionListener = new InnerTreeSelectionListener();
        final InnerItemListener itemListener = new InnerItemListener();

        this.itemSelecter.addActionListener( actionListener );
        this.conditionSelecter.addActionListener( actionListener );
        this.qualifierSelecter.addActionListener( actionListener );
        this.enableQualifiersChoice.addActionListener( actionListener );

        this.nameTextField.addFocusListener( focusListener );
        this.nameTextField.getDocument().addDocumentListener( documentListener );

        this.descriptionTextField.addFocusListener( focusListener );
        this.descriptionTextField.getDocument().addDocumentListener( documentListener );

        this.checkBoxListPicker.addListSelectionListener( listener );
        this.value1ComboBox.addActionListener( actionListener );
        // The editor component casts hold because ValueComboBoxEditor always returns a JTextField.
        // Both Enter in the editor and every document change feed the selected values.
        this.value1ComboBox.getEditor().addActionListener( actionListener );
        ((JTextField)this.value1ComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener( documentListener );
        this.value2ComboBox.addActionListener( actionListener );
        this.value2ComboBox.getEditor().addActionListener( actionListener );
        ((JTextField)this.value2ComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener( documentListener );
        this.value1TextField.addActionListener( actionListener );
        this.value1TextField.getDocument().addDocumentListener( documentListener );
        this.value2TextField.addActionListener( actionListener );
        this.value2TextField.getDocument().addDocumentListener( documentListener );
        this.qualifierEditButton.addActionListener( actionListener );
        this.itemEditButton.addActionListener( actionListener );
        this.value1EditButton.addActionListener( actionListener );
        this.value2EditButton.addActionListener( actionListener );
        this.checkBoxTreePicker.getCheckedModel().addTreeSelectionListener( treeSelectionListener );
        this.promptRadioButton.addItemListener( itemListener );
        this.valueRadioButton.addItemListener( itemListener );
        this.dateTimeValuePickerRadioButton.addItemListener( itemListener );
    }

    /**
     * Sets the flag indicating whether the prompt label and radio buttons are visible.
     *
     * @param isPromptEditingAllowed Flag indicating whether the prompt label and radio buttons are visible.
     */
    public void setPromptEditingAllowed( boolean isPromptEditingAllowed ) {
        this.isPromptEditingAllowed = isPromptEditingAllowed;

        // value1Label is only used when prompting is not supported
        this.value1Label.setVisible( !isPromptEditingAllowed );
        this.valueRadioButton.setVisible( isPromptEditingAllowed );
        // During construction this fires no listener, because addListeners runs afterwards. Later
        // calls fire InnerItemListener when another radio button was selected.
        this.valueRadioButton.setSelected( true );
        this.promptRadioButton.setVisible( isPromptEditingAllowed );

        this.buttonGroupLabel.setVisible( isPromptEditingAllowed );
    }

    /**
     * Returns the flag indicating whether the prompt label and radio buttons are visible.
     *
     * @return True if prompt editing is allowed.
     */
    public boolean isPromptEditingAllowed() {
        return this.isPromptEditingAllowed;
    }

    /**
     * Sets the visible state of the qualifier components.
     *
     * @param isQualifiersVisible Flag indicating whether the qualifier components should be visible if the data source
     *            for the data model is an OLAP database.
     */
    public void setQualifiersVisible( boolean isQualifiersVisible ) {
        // Read only by setModel, so a change takes effect when the next model is set.
        this.isQualifiersVisible = isQualifiersVisible;
    }

    /**
     * Returns the visible state of the qualifier components.
     *
     * @return The flag indicating whether the qualifier components should be visible if the data source for the data
     *         model is an OLAP database.
     */
    public boolean isQualifiersVisible() {
        return this.isQualifiersVisible;
    }

    /**
     * Sets the AdvancedFilterModelInterface to {@code newModel}. If {@code newModel} is {@code null} then the filter
     * cell model will be empty. The model cannot be set to any interface except the
     * {@code AdvancedFilterModelInterface}.
     *
     * @param newModel The AdvancedFilterModelInterface used to provide data selection information.
     */
    public void setModel( Object newModel ) {
        // Setting the same instance does nothing. An object that is neither null nor an
        // AdvancedFilterModelInterface is ignored without any event.
        if( this.model == newModel ) return;

        if( newModel instanceof AdvancedFilterModelInterface || newModel == null ) {
            final AdvancedFilterModelInterface oldModel = this.model;
            this.model = (AdvancedFilterModelInterface)newModel;

            if( newModel instanceof AdvancedFilterModelInterface ) {

                // Clear the list of edited properties that may be associated with user edits in previous models.
                this.filterValueEditorListMap.clear();
                this.filterItemEditorList.clear();
                this.filterQualifierEditorMap.clear();

                // Replacing the item list also clears the selected item and leaves empty qualifier
                // and condition lists.
                setItemListModel( this.model.getDataSource() );
                final boolean isOLAPSource = ((AdvancedFilterModelInterface)newModel).isOLAP();
                final boolean qualifiersVisible = this.isQualifiersVisible && isOLAPSource;
                this.enableQualifiersChoice.setVisible( qualifiersVisible );
                this.qualifierSelecter.setVisible( qualifiersVisible );
                this.qualifierEditButton.setVisible( qualifiersVisible );
                // The combinations controls are shown for non-OLAP sources, and for OLAP sources
                // only when qualifiers are visible.
                this.combinationsPanel.getCombinationsButtonPanel().setVisible( !isOLAPSource || qualifiersVisible );
                this.itemEditButton.setVisible( !isOLAPSource );

                final boolean editorAvailable = this.model.getFilterItemEditor() != null;
                this.itemEditButton.setEnabled( !isOLAPSource && editorAvailable );
                // Qualifier controls start disabled; setupQualifiers enables them once an item
                // with qualifiers is chosen.
                this.enableQualifiersChoice.setEnabled( false );
                this.qualifierSelecter.setEnabled( false );
                this.qualifierEditButton.setEnabled( false );
                this.combinationsPanel.setModel( this.model );

                final String modelLabel = (this.model != null) ? this.model.getFilterLabel() : null;
                final String modelDescription = (this.model != null) ? this.model.getFilterDescription() : null;
                setSelectedName( modelLabel );
                setSelectedDesc( modelDescription );
            }
            else {
                setItemListModel( (FilterItemListInterface)null );
                setSelectionModel( (FilterLogicTestNodeInterface)null );
            }

            firePropertyChange( "model", oldModel, this.model );
        }
    }

    /**
     * Returns the AdvancedFilterModelInterface used by this AdvancedFilterSelectorPanel.
     *
     * @return An AdvancedFilterModelInterface used to interface to the data.
     */
    public Object getModel() {
        return this.model;
    }

    /**
     * Sets the TestNodeInterface object used to store the values that define the filter and provide information for
     * editing the model.
     *
     * @param selectionModel The FilterLogicTestNodeInterface containing information used to determine the editing
     *            filter state.
     */
    public void setSelectionModel( FilterLogicTestNodeInterface selectionModel ) {
        // While set, setupConditions, doConditionSelected and the radio listener skip
        // updateValuePicker, and setSelectedValues rebuilds the pickers once.
        this.settingSelectionModel = true;

        // Runs before the new node is stored. When an item was selected, the null item is written
        // into the outgoing selection model, and the setSelectedItem(item) call below then always
        // counts as a change.
        setSelectedItem( null );

        final FilterLogicTestNodeInterface oldSelectionModel = this.selectionModel;
        this.selectionModel = selectionModel;

        if( selectionModel != oldSelectionModel ) {
            firePropertyChange( "selectionModel", oldSelectionModel, selectionModel );
        }

        final FilterItemInterface item = (selectionModel != null) ? selectionModel.getFilterItem() : null;
        final FilterConditionInterface condition = (selectionModel != null) ? selectionModel.getCondition() : null;
        final List quals = (selectionModel != null) ? selectionModel.getFilterItemQualifiers() : null;
        final List values = (selectionModel != null) ? selectionModel.getTestValuesList() : null;
        // Copied before the item and condition are applied, because those steps can write an empty
        // value list back into this same node through clearFilterEditorExpressions and
        // doValuesSelected.
        final ArrayList valuesList = (values != null) ? new ArrayList( values ) : null;
        final boolean doDebug = debug;

        if( doDebug ) {
            System.out.println( "\n\nFilterDefinitionPanel.setSelectionModel(): selection model set with the following info:" );
            System.out.println( " item="+item );
            System.out.println( " qualifiers="+quals );
            System.out.println( " condition="+condition );
            System.out.println( " values="+valuesList );
        }

        setSelectedItem( item );
        setSelectedCondition( condition );
        setSelectedQualifiers( quals );
        // The wait cursor covers only setSelectedValues, which may fetch values for the pickers.
        setCursorState( true );
        setSelectedValues( valuesList );
        setCursorState( false );
        this.settingSelectionModel = false;
    }

    /**
     * Sets the value of the item list model.
     *
     * @param itemListModel The new FilterItemListInterface.
     */
    protected void setItemListModel( FilterItemListInterface itemListModel ) {
        this.itemListModel = itemListModel;

        if( this.itemListModel != null ) {
            setItemsList( this.itemListModel.getFilterItemList() );
        }
        else {
            setItemsList( (List)null );
        }

        setupQualifiers( null );
        setupConditions( null );
    }

    /**
     * Sets whether the filter item can be selected. If it cannot, the filter item is shown as a label instead of the
     * Filter Item drop-down.
     *
     * @param isItemSelectable Flag indicating whether the Filter Items selector UI component should be shown.
     */
    public void setItemSelectable( boolean isItemSelectable ) {
        this.isItemSelectable = isItemSelectable;

        if( this.isItemSelectable == false ) {
            // Index 0 of itemSelectorPanel holds either the combo box or the read-only label, and
            // the edit button stays at index 1.
            this.itemSelectorPanel.remove( 0 );
            this.itemSelectorPanel.add( this.filterItemLabel, 0 );
        }
        else {
            this.itemSelectorPanel.remove( this.filterItemLabel );
            this.itemSelectorPanel.add( this.itemSelecter, 0 );
        }
    }

    /**
     * Returns whether the filter item can be selected.
     *
     * @return True if the Filter Item drop-down is shown.
     */
    public boolean isItemSelectable() {
        return this.isItemSelectable;
    }

    /**
     * Sets the list of items into the item comboBox.
     *
     * @param list The list of FilterItemInterface objects that define available filter items.
     */
    private void setItemsList( List list ) {

        if( list == null ) {
            list = new ArrayList();
        }

        if( this.listOfItemsCBoxModel == null ) {
            this.listOfItemsCBoxModel = new CollectionToComboBoxModelAdapter();
        }

        // The old selection is cleared and announced before the list is swapped, so no item stays
        // selected against the new list.
        this.oldSelectedItem = this.selectedItem;
        this.selectedItem = null;
        this.listOfItemsCBoxModel.setSelectedItem( null );
        firePropertyChange( "selectedItem", this.oldSelectedItem, this.selectedItem );

        this.listOfItemsCBoxModel.setModel( list );
        this.itemSelecter.getModel();
        this.itemSelecter.setModel( this.listOfItemsCBoxModel );
    }

    /**
     * Returns the currently selected FilterItemInterface.
     *
     * @return The currently selected FilterItemInterface.
     */
    protected FilterItemInterface getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * Sets the item selected in the item comboBox and updates the qualifiers, conditions and values for it.
     *
     * @param item The FilterItemInterface to select in the combobox.
     */
    public void setSelectedItem( FilterItemInterface item ) {
        this.oldSelectedItem = this.selectedItem;
        final boolean oldSelectionCompleteState = this.selectionComplete;

        // Reference comparison, so an equal but distinct item object counts as a change.
        if( item != this.oldSelectedItem ) {
            final String labelName = (item != null) ? item.toString() : "null";
            this.filterItemLabel.setText( labelName );

            if( item == null ) {
                this.itemSelecter.setSelectedIndex( -1 );
            }
            else if( item.getItemLabel() == divider ) {
                // Reached when the item's label is the divider instance, tested by identity; the
                // first entry is selected instead.
                this.itemSelecter.setSelectedIndex( 0 );
            }
            else {
                this.listOfItemsCBoxModel.setSelectedItem( item );
            }

            doItemSelected( item );
            doUpdateSelectionModelItem();
            firePropertyChange( "selectedItem", this.oldSelectedItem, this.selectedItem );
        }

        // Recomputed even when the item did not change, so this call also refreshes
        // selectionComplete.
        this.selectionComplete = isSelectionComplete();

        if( oldSelectionCompleteState != this.selectionComplete ) firePropertyChange( "selectionComplete", oldSelectionCompleteState, this.selectionComplete );
    }


    /**
     * Shows a wait cursor on the top-level window after a short delay, or removes it.
     *
     * @param state True to set the wait state or false to cancel it.
     */
    protected void setCursorState( boolean state ) {
        // Nothing happens until the panel has a top-level window, for example during construction.
        // The wait cursor appears only if the work is still running 250 ms later, so a quick call
        // with false cancels the task before the cursor changes.
        final Container rootWindow = this.getTopLevelAncestor();

        if( rootWindow != null ) {

            if( state == true ) {
                createTimer( rootWindow );
                // The task runs on the java.util.Timer thread, not on the Swing event thread.
                this.timer.schedule( this.changeCursorTask, 250 );
            }
            else {
                if( this.changeCursorTask != null ) {
                    this.changeCursorTask.cancel();
                    this.changeCursorTask = null;
                }

                if( this.timerActive == true ) {
                    this.timerActive = false;
                    this.changeCursorCommand.undoAll();
                }
            }
        }
    }

    /**
     * Creates the timer and the task that applies the wait cursor, cancelling any previous task.
     *
     * @param topComponent The component, such as the Frame or Dialog, that gets the wait cursor.
     */
    private void createTimer( Container topComponent ) {
        final Container rootWindow = topComponent;

        if( this.timer == null ) {
            this.timer = new Timer( true );
        }

        if( this.changeCursorTask != null ) {
            this.changeCursorTask.cancel();

            if( this.timerActive == true ) {
                this.timerActive = false;
                this.changeCursorCommand.undoAll();
            }
        }

        // A new task is built for every call, because a TimerTask can be scheduled only once. Any
        // earlier task is cancelled and an applied wait cursor is undone first.
        this.changeCursorTask = new TimerTask() {

            public void run() {

                if( timerActive == false ) {
                    timerActive = true;
                    changeCursorCommand.apply( rootWindow );
                }
            }

        };

    }

    /**
     * Cancels the timer when the panel leaves its window, so its thread ends with the builder. A
     * later setCursorState creates a new one.
     */
    public void removeNotify() {
        super.removeNotify();

        if( this.timer != null ) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Updates the visible and enable state of qualifiers, conditions and possible values in response to a change in
     * the filter item.
     *
     * @param object The currently selected filter item.
     */
    private void doItemSelected( Object object ) {
        // When called from setSelectedItem, selectedItem still holds the previous item, so this
        // assignment keeps the same value.
        this.oldSelectedItem = getSelectedItem();
        this.selectedItem = (FilterItemInterface)object;

        final boolean filterItemChanged = this.oldSelectedItem != this.selectedItem;

        if( filterItemChanged ) {
            doUpdateSelectionModelItem();

            // The date picker option exists only for item types 4, 5 and 6.
            final boolean isChartFilterDateItem = isDateTimeFilterItem();
            this.dateTimeValuePickerRadioButton.setVisible( isChartFilterDateItem );

            // Qualifiers are set up first because the condition step below depends on whether a
            // qualifier is still selected after the switch.
            setupQualifiers(this.selectedItem );

            // Clear the filter edits when there is no item or the item type has changed.
            if( (this.selectedItem == null) || (this.oldSelectedItem != null) && (this.oldSelectedItem.getItemType() != this.selectedItem.getItemType() )) {
                // Edits survive when there was no previous item, because only a change between two
                // items of different types, or to no item, clears them.
                clearFilterEditorExpressions();
            }

            // For OLAP models with a qualifier still selected, the condition list is left to
            // doQualifierSelected, which builds it from the qualified item.
            if( this.model.isOLAP() == false || this.selectedQualifier == null ) {
                setupConditions( this.selectedItem );
            }

            updateExpressionText();
            firePropertyChange( "selectedItem", this.oldSelectedItem, this.selectedItem );
        }
    }

    /**
     * Shows the expression of the current selection when no combined filters exist.
     *
     */
    private void updateExpressionText() {

        // When combined filters exist the text area is left alone, and the public overloads fill
        // it instead.
        if( (this.model != null) && (this.combinationsPanel.getFilterCount() == 0) ) {
            final String expString = getChangableSelectionModel().toString();
            this.expressionTextArea.setText( expString );
        }
    }

    /**
     * Shows the formatted expression of a list of filters.
     *
     * @param filters The list of filters to use to define the expression.
     * @param indentSpaces The indent used to format the filters.
     * @param flags The formatting flags.
     */
    public void updateExpressionText( List filters, int indentSpaces, int flags ) {
        String filterExepression = "";

        if( (filters != null) && (filters.size() > 0) ) {
            filterExepression = com.ralnoro.dataselectors.filters.Util.getFormattedExpressionString(filters, 1, indentSpaces, flags );
        }

        if( filterExepression == null ) {
            filterExepression = "";
        }

        this.expressionTextArea.setText( filterExepression );
    }

    /**
     * Shows an expression that does not need formatting.
     *
     * @param filterExepression The basic expression to use that does not need formatting.
     */
    public void updateExpressionText( String filterExepression ) {
        this.expressionTextArea.setText( (filterExepression == null) ? "" : filterExepression);
    }

    /**
     * Updates the enable state of the value editor components.
     *
     * @param enable The enable state of the value editor components.
     */
    private void setValuePickerComponentsEnabled( boolean enable ) {
        this.value1Label.setEnabled( enable );
        this.valuePickerScroller.getHorizontalScrollBar().setEnabled( enable );
        this.valuePickerScroller.getVerticalScrollBar().setEnabled( enable );
        final Component view = this.valuePickerScroller.getViewport().getView();
        final boolean hasValue1Editor = (this.model != null) && (this.model.getPromptValueEditor() != null);
        final boolean hasValue2Editor = (this.model != null) && (this.model.getExpressionValueEditor() != null);

        if( view != null ) view.setEnabled( enable );

        if( this.isPromptEditingAllowed ) {
            boolean isRadioButtonEnabled = enable;

            // For date and time items the value radio button is disabled when no values are
            // available, which leaves the date picker as the choice.
            if( isDateTimeFilterItem() ) isRadioButtonEnabled = enable && ((noValuesAvailable == false));

            this.valueRadioButton.setEnabled( isRadioButtonEnabled );
            this.dateTimeValuePickerRadioButton.setEnabled( enable );

            // The prompt button needs all of these: enabled controls, a condition that allows
            // prompts, a prompt editor, a selected item, and an item type other than 5 or 6.
            if( (enable == true) && (this.selectedCondition != null) && hasValue1Editor == true && this.selectedCondition.isPromptValueAllowed() && (this.selectedItem != null) && isPromptingAllowed( this.selectedItem ) ) {
                this.promptRadioButton.setEnabled( true );
            }
            else {
                this.promptRadioButton.setEnabled( false );

                // A selected prompt button that has just been disabled falls back to the value
                // button, which fires InnerItemListener.
                if( this.promptRadioButton.isSelected() ) {
                    this.valueRadioButton.setSelected( true );
                }
            }

            this.buttonGroupLabel.setEnabled( enable );
        }

        if( (enable == true) && (this.selectedCondition != null) ) {
            final boolean editButtonEnabled = isValueEditButtonEnabled();
            this.value1EditButton.setEnabled( editButtonEnabled );
            this.value2EditButton.setEnabled( editButtonEnabled );
        }
        else {
            this.value1EditButton.setEnabled( false );
            this.value2EditButton.setEnabled( false );
        }
    }

    /**
     * Updates the enable state of OLAP related fields.
     *
     * @param enable The enable state of the components.
     */
    protected void setOLAPFieldsEnabled( boolean enable ) {
        // Enabling selects the first condition and disabling clears the selection. Either change
        // fires an action event that runs doConditionSelected. Enabling needs a non-empty
        // condition list, because JComboBox rejects index 0 on an empty list.
        final int selectedIndex = enable ? 0 : -1;
        this.conditionSelecter.setSelectedIndex( selectedIndex );
        this.conditionSelecter.setEnabled( enable );
        this.conditionLabel.setEnabled( enable );
        this.enableQualifiersChoice.setEnabled( enable );
        this.qualifierSelecter.setEnabled( this.enableQualifiersChoice.isSelected() );
        this.qualifierEditButton.setEnabled( (this.qualifierSelecter.getSelectedItem() != null) );

        if( !enable ) {
            setUpDefaultValuePicker();
        }

        setValuePickerComponentsEnabled( enable );
    }

    /**
     * Returns the flag indicating whether the filter item has a data type that allows prompting the user for values.
     * Items of type 5 or 6 do not allow prompting.
     *
     * @param filterItem The filter item.
     * @return True if the filter item has a data type that allows prompting.
     */
    private boolean isPromptingAllowed( Object filterItem ) {
        boolean allow = true;

        if( filterItem instanceof FilterItemInterface ) {
            final long dataType = ((FilterItemInterface)filterItem).getItemType();

            if( (dataType == 5L) || (dataType == 6L) ) {
                allow = false;
            }
        }

        return allow;
    }

    /**
     * Returns whether the value edit buttons should be enabled.
     *
     * @return True if the value edit buttons should be enabled.
     */
    private boolean isValueEditButtonEnabled() {
        boolean enable = false;

        if( this.selectedCondition != null ) {
            // In prompt mode only the prompt editor and the condition matter. Outside it, date and
            // time items never enable the edit buttons.
            if( isPromptingForValues() == true ) {
                final boolean hasPromptEditor = (this.model != null) && (this.model.getPromptValueEditor() != null);
                enable = this.selectedCondition.isPromptValueAllowed() && hasPromptEditor;
            }
            else if( isDateTimeFilterItem() == false ) {
                final boolean hasExpressionEditor = (this.model != null) && (this.model.getExpressionValueEditor() != null);
                // A condition that takes no expression can still be edited when no values are
                // available.
                boolean canEditValues = (this.selectedCondition.isExpressionValueAllowed() == true) || (noValuesAvailable == true);

                // A value list condition can be edited while at most one value is selected.
                if( canEditValues == false && !model.isOLAP() && (this.selectedCondition.getConditionArgumentCount() == -1) ) {
                    // For example, no checked value or one enables editing, while two or more
                    // disable it.
                    final List values = this.getSelectedValues();
                    canEditValues = (values != null && values.size() > 1) ?
                        false : true;
                }

                enable = (canEditValues == true) && hasExpressionEditor;
            }
        }

        return enable;
    }

    /**
     * Sets the items to be displayed in the condition combobox.
     *
     * @param filterItem The filter item whose conditions are listed.
     */
    private void setupConditions( FilterItemInterface filterItem ) {
        final FilterConditionInterface tempOldSelectedCondition = this.selectedCondition;
        final FilterConditionListInterface conditionListModel = (filterItem != null) ? filterItem.getConditionList() : null;
        final List conditionList = (conditionListModel != null) ? conditionListModel.getConditionList() : new ArrayList();

        if( this.listOfConditionsCBoxModel == null ) {
            this.listOfConditionsCBoxModel = new CollectionToComboBoxModelAdapter();
        }

        this.listOfConditionsCBoxModel.setModel( conditionList );
        this.conditionSelecter.setModel( this.listOfConditionsCBoxModel );

        // contains uses equals, so an equal condition in the new item's list stays selected. The
        // old values are reselected in the new picker only when both items share a type.
        if( conditionList.contains( this.selectedCondition ) ) {
            this.listOfConditionsCBoxModel.setSelectedItem( this.selectedCondition );
            boolean isSameItemType = false;

            if( ((this.oldSelectedItem != null) && (filterItem != null)) && (this.oldSelectedItem.getItemType() == filterItem.getItemType()) ) isSameItemType = true;

            if( this.settingSelectionModel == false ) {
                updateValuePicker( isSameItemType );
            }
        }
        else {
            // conditionSelecter.setSelectedItem fires an action event, so doConditionSelected
            // normally runs before the assignment below. The assignment covers an empty list,
            // where null is selected.
            final FilterConditionInterface selectedCondition = (this.listOfConditionsCBoxModel.getSize() > 0) ? (FilterConditionInterface)this.listOfConditionsCBoxModel.getElementAt( 0 ) : null;
            this.conditionSelecter.setSelectedItem( selectedCondition );
            this.selectedCondition = selectedCondition;
            firePropertyChange( "selectedCondition", tempOldSelectedCondition, this.selectedCondition );
        }

        final boolean hasConditions = conditionList.size() > 0;
        this.conditionSelecter.setEnabled( hasConditions );
        this.conditionLabel.setEnabled( hasConditions );
    }

    /**
     * Sets the items to be displayed in the qualifiers combobox. Note: This method clears any assigned qualifiers that
     * are not in the list.
     *
     * @param filterItem The filter item whose qualifiers are listed.
     */
    private void setupQualifiers( FilterItemInterface filterItem ) {
        final FilterQualifierInterface tempOldSelectedQualifier = this.selectedQualifier;
        final FilterQualifierListInterface qualifierListModel = (filterItem != null) ? filterItem.getQualifierList() : null;
        final List qualifierList = (qualifierListModel != null) ? qualifierListModel.getFilterQualifierList() : new ArrayList();

        if( this.listOfQualifiersCBoxModel == null ) {
            this.listOfQualifiersCBoxModel = new CollectionToComboBoxModelAdapter();
        }

        // Add the filter edits
        this.listOfQualifiersCBoxModel = getComboBoxModel( qualifierList, (List)this.filterQualifierEditorMap.get( filterItem ) );
        // The check below looks only at the item's own qualifiers. A qualifier added through the
        // editor stays in this combo box, but the current selection of one is cleared.
        this.qualifierSelecter.setModel( this.listOfQualifiersCBoxModel );

        if( qualifierList.contains( this.selectedQualifier ) ) {
            this.listOfQualifiersCBoxModel.setSelectedItem( this.selectedQualifier );
        }
        else {
            this.selectedQualifier = null;
            this.listOfQualifiersCBoxModel.setSelectedItem( this.selectedQualifier );

            final List tempQualifierList = this.selectedQualifiers;
            // The new list holds one null element rather than being empty, unlike
            // doQualifierSelected, which sets the list to null when nothing is chosen.
            this.selectedQualifiers = new ArrayList();
            this.selectedQualifiers.add( this.selectedQualifier );
            firePropertyChange( "selectedQualifiers", tempQualifierList, this.selectedQualifiers );
        }

        final boolean hasQualifiers = qualifierList.size() > 0;
        this.enableQualifiersChoice.setEnabled( hasQualifiers );
        this.enableQualifiersChoice.setSelected( this.selectedQualifier != null );
        this.qualifierSelecter.setEnabled( this.enableQualifiersChoice.isSelected() );
        this.qualifierEditButton.setEnabled( this.qualifierSelecter.getSelectedItem() != null );
    }

    /**
     * Enables or disables the use of qualifiers for filter expression definition.
     *
     * @param enabled Flag indicating whether the filter definition should use qualifier values.
     */
    private void doQualifierSelectionEnabled( boolean enabled ) {

        if( enabled == true ) {
            this.qualifierSelecter.setEnabled( true );
            this.qualifierEditButton.setEnabled( true );

            // Selecting index 0 fires an action event that runs doQualifierSelected. The first
            // entry is an editor-added qualifier whenever the item has any, since those are listed
            // first.
            if( this.qualifierSelecter.getItemCount() > 0 ) this.qualifierSelecter.setSelectedIndex( 0 );
        }
        else {
            setSelectedQualifiers( null );
        }

        // The flag mirrors the checkbox, so updateValuePicker offers text fields while qualifiers
        // are in use.
        this.usingUserDefinedValues = enabled;
        setSelectedValues( null );
    }

    /**
     * Returns the enabled state of the qualifiers.
     *
     * @return True if qualifiers are specified in the filter definition.
     */
    protected boolean isQualifierSelectionEnabled() {
        return this.enableQualifiersChoice.isSelected();
    }

    /**
     * Updates the selected qualifiers when they change.
     *
     * @param object The selected FilterQualifierInterface.
     */
    private void doQualifierSelected( Object object ) {
        final FilterQualifierInterface tempOldSelectedQualifier = this.selectedQualifier;

        if( object != this.selectedQualifier ) {
            this.selectedQualifier = (FilterQualifierInterface)object;
        }

        final FilterQualifierInterface qualifier = (FilterQualifierInterface)object;
        final List tempQualifierList = this.selectedQualifiers;

        if( qualifier != null ) {
            this.selectedQualifiers = new ArrayList();
            this.selectedQualifiers.add( qualifier );
        }
        else {
            this.selectedQualifiers = null;
        }

        firePropertyChange( "selectedQualifiers", tempQualifierList, this.selectedQualifiers );

        // Conditions are rebuilt only when no qualifier was selected before, so switching from one
        // qualifier to another keeps the current condition list. With the checkbox selected, the
        // conditions come from the qualified item.
        if( (tempOldSelectedQualifier == null) && (this.selectedItem != null) ) {
            FilterItemInterface item = this.selectedItem;

            if( (this.selectedItem != null) && this.enableQualifiersChoice.isSelected() == true ) {
                item = this.selectedItem.getQualifiedItem( this.selectedQualifiers );
            }

            setupConditions( item );
        }

        final boolean tempSelectionCompleteState = this.selectionComplete;
        this.selectionComplete = isSelectionComplete();

        if( tempSelectionCompleteState != this.selectionComplete ) firePropertyChange( "selectionComplete", tempSelectionCompleteState, this.selectionComplete );

        doUpdateSelectionModelQualifiers();
        updateExpressionText();
    }

    /**
     * Returns the list of selected qualifiers.
     *
     * @return The selected qualifiers.
     */
    private List getSelectedQualifiers() {
        return this.selectedQualifiers;
    }

    /**
     * Sets the selected qualifiers.
     *
     * @param qualifierList The list of qualifiers to select in the comboBox model.
     */
    public void setSelectedQualifiers( List qualifierList ) {
        FilterQualifierInterface aQualifier = null;

        // Only the first qualifier of the list is used; the others are ignored.
        if( (qualifierList != null) && (qualifierList.size() > 0) ) {
            aQualifier = (FilterQualifierInterface)qualifierList.get( 0 );
        }

        // This fires an action event, which processActionListenerEvent ignores while the combo box
        // is disabled. doQualifierSelected is called directly at the end in any case.
        this.qualifierSelecter.setSelectedItem( aQualifier );
        final boolean foundQualifier = this.qualifierSelecter.getSelectedIndex() != -1;

        // No match, add it to the list
        if( (aQualifier != null) && foundQualifier == false ) {
            // The qualifier is kept in filterQualifierEditorMap for the selected item, so it stays
            // listed at the top until the model changes.
            final List qualifiersEditorList = addToQualifierList( this.selectedItem, aQualifier );
            final FilterQualifierListInterface qualifierListModel = (this.selectedItem != null) ? this.selectedItem.getQualifierList() : null;
            final List qualifierList1 = (qualifierListModel != null) ? qualifierListModel.getFilterQualifierList() : new ArrayList();

            this.listOfQualifiersCBoxModel = getComboBoxModel( qualifierList1, qualifiersEditorList );
            this.qualifierSelecter.setModel( this.listOfQualifiersCBoxModel );
            this.qualifierSelecter.setSelectedItem( aQualifier );
        }

        final boolean hasQualifier = aQualifier != null;

        // The checkbox is only ever enabled here, never disabled, while its checked state follows
        // whether a qualifier was given.
        if( hasQualifier ) {
            this.enableQualifiersChoice.setEnabled( hasQualifier );
        }

        this.enableQualifiersChoice.setSelected( hasQualifier );
        this.qualifierSelecter.setEnabled( hasQualifier );
        this.qualifierEditButton.setEnabled( hasQualifier );

        doQualifierSelected( aQualifier );
    }

    /**
     * Adds the qualifier to the Map containing the list of edited qualifiers for a filter item.
     *
     * @param item The filter item edited.
     * @param qualifier The qualifier edited.
     * @return The List of edited FilterQualifierInterface objects.
     */
    private List addToQualifierList( FilterItemInterface item, FilterQualifierInterface qualifier ) {
        List qualifiers = null;

        // Keyed by item, so lookups rely on the item's equals and hashCode. A null item or
        // qualifier returns null without storing anything.
        if( (item != null) && (qualifier != null) ) {
            qualifiers = (List)this.filterQualifierEditorMap.get( item );

            if( qualifiers == null ) {
                qualifiers = new ArrayList();
                this.filterQualifierEditorMap.put( item, qualifiers );
            }

            // Duplicate check by equals, so each qualifier is listed once per item.
            if( qualifiers.contains( qualifier ) == false ) qualifiers.add( qualifier );
        }

        return qualifiers;
    }

    /**
     * Updates the value picker components when the selected condition changes.
     *
     * @param object The selected FilterConditionInterface
     */
    private void doConditionSelected( Object object ) {
        final FilterConditionInterface currentCondition = (FilterConditionInterface)object;
        final FilterConditionInterface tempOldSelectedCondtion = this.selectedCondition;

        if( this.selectedCondition != currentCondition ) {
            this.selectedCondition = currentCondition;
            doUpdateSelectionModelCondition();
            boolean clearDateValues = false;
            final boolean usingUDV = this.usingUserDefinedValues;

            // Conditions that take values keep the edits, unless the test below removes them,
            // provided they are used outside prompt mode or allow prompts. A no-argument
            // condition, or prompt mode with a condition that rejects prompts, clears all edits.
            if( ((this.selectedCondition != null) && (this.selectedCondition.getConditionArgumentCount() != 0)) && (isPromptingForValues() == false || this.selectedCondition.isPromptValueAllowed() == true) ) {

                // User-defined values are dropped only for non-date items outside prompt mode,
                // when the argument count changes (for example from one value to two) and
                // qualifiers are not in use. With a visible, checked qualifier box they are kept.
                if( (isDateTimeFilterItem() == false) &&
                    (isPromptingForValues() == false) &&
                    (usingUDV == true) &&
                    (tempOldSelectedCondtion instanceof FilterConditionInterface) &&
                    (((this.selectedCondition != null) &&
                (this.selectedCondition.getConditionArgumentCount() != tempOldSelectedCondtion.getConditionArgumentCount()))) &&
                    ((this.enableQualifiersChoice.isVisible() == false) || (this.enableQualifiersChoice.isSelected() == false)) ) {
                    this.usingUserDefinedValues = false;

                    // User edits are not compatible with the new argument count so remove them
                    clearDateValues = true;
                }
            }
            else {
                clearFilterEditorExpressions();
            }

            if( this.settingSelectionModel == false ) {
                updateValuePicker( true );
            }

            if( clearDateValues ) {
                // Empties both text fields after the pickers were rebuilt. Document events are
                // suppressed while doing so, so this does not reach doValuesSelected.
                this.ignoreDocumentEvents = true;
                this.value1TextField.setValueObject( null );
                this.value2TextField.setValueObject( null );
                this.ignoreDocumentEvents = false;
            }

            updateExpressionText();
            firePropertyChange( "selectedCondition", tempOldSelectedCondtion, this.selectedCondition );
        }

        final boolean tempSelectionCompleteState = this.selectionComplete;
        this.selectionComplete = isSelectionComplete();

        if( tempSelectionCompleteState != this.selectionComplete ) firePropertyChange( "selectionComplete", tempSelectionCompleteState, this.selectionComplete );
    }

    /**
     * Returns the selected condition.
     *
     * @return The selected condition.
     */
    private FilterConditionInterface getSelectedCondition() {
        return this.selectedCondition;
    }

    /**
     * Sets the selected condition and adjust the visible and enable state of the value selection components.
     *
     * @param condition The condition to select in the condition combobox.
     */
    public void setSelectedCondition( FilterConditionInterface condition ) {
        // JComboBox.setSelectedItem fires an action event even when the selection does not change,
        // so processActionListenerEvent normally runs doConditionSelected from inside this call. A
        // non-editable combo box rejects a condition it does not hold and then fires nothing.
        this.conditionSelecter.setSelectedItem( condition );

        // Reached when no event updated selectedCondition, for example because the condition is
        // not in the list. When the event already ran, the two are equal and nothing happens.
        if( this.selectedCondition != condition ) {
            doConditionSelected( condition );
        }
    }

    /**
     * Updates the value pickers for the selected item and condition.
     *
     * @param updateSelected Flag indicating whether the previously selected values should be selected again in the
     *            new value pickers.
     */
    private void updateValuePicker( boolean updateSelected ) {
        // Reset on every rebuild; only a failed or empty value fetch below sets it again.
        this.noValuesAvailable = false;
        setValuePickersVisible( true );
        // Read from the current pickers before they are replaced, so the values can be reselected
        // at the end when updateSelected is true.
        final List values  = getSelectedValues();
        // An argument count of -1 shows a multi-select list or tree, 0 hides the pickers, and 1 or
        // 2 show one or two single-value pickers. numArgs is adjusted below before a picker is
        // chosen.
        int numArgs = (this.selectedCondition != null) ? this.selectedCondition.getConditionArgumentCount() : 0;
        final boolean userValues  = (this.selectedItem != null) ? this.selectedItem.isUserValueAllowed() : false;
        boolean wantPossibleAndActualNull = false;
        final long type  = (this.selectedItem != null) ? this.selectedItem.getItemType() : -1;

        // The possible and actual values are not loaded for prompts, user-defined values or conditions without
        // arguments.
        if( (isPromptingForValues() && !this.isDateTimeFilterItem()) || (this.usingUserDefinedValues && !this.isDateTimeFilterItem()) || (numArgs == 0)) {
            // Date and time items still load their values in prompt and user-defined mode.
            wantPossibleAndActualNull = true;
        }

        // InnerItemListener runs synchronously inside setSelected. Unless a selection model is
        // being loaded it rebuilds the pickers, and it always calls setSelectedValues(null). All
        // of that happens before this method continues with the locals computed above.
        if( (this.isDateTimeFilterItem() == false) && (this.dateTimeValuePickerRadioButton.isSelected() == true) ) {
            this.valueRadioButton.setSelected( true );
        }
        else if( (this.enableQualifiersChoice.isVisible() && this.enableQualifiersChoice.isSelected() == true) || ((this.selectedCondition != null) && (this.selectedCondition.isValueListAllowed() == false)) ) {
            // The fetch is also skipped with a visible, checked qualifier box or a condition that
            // takes no value list.
            wantPossibleAndActualNull = true;
        }

        FilterValuesInterface actualValues = null;
        FilterValuesInterface possibleValues = null;
        List actualValuesList = null;
        List possibleValuesList = null;

        if( wantPossibleAndActualNull == false ) {

            if( this.selectedItem != null ) {
                actualValues = this.selectedItem.getActualValues();
                possibleValues = this.selectedItem.getPossibleValues();
            }

            try {
                // An empty list is treated the same as a missing values object.
                actualValuesList = (actualValues != null) ? actualValues.getFirstValues( 0 ) : null;
                possibleValuesList = (possibleValues != null) ? possibleValues.getFirstValues( 0 ) : null;

                if( actualValuesList != null && actualValuesList.size() == 0 ) {
                    actualValues = null;
                }

                if( possibleValuesList != null && possibleValuesList.size() == 0 ) {
                    possibleValues = null;
                }
            } catch( DataRetrievalError dre ) {
                final String message = RB.getStringResource( RB_KEY, "dataRetrievalErrorTitle.ex.txt" );
                final String extendedToolTip = RB.getStringResource( RB_KEY, "dataRetrievalError.ex.txt" );
                // After a retrieval error, noValuesAvailable changes the picker below only when
                // the item accepts user values.
                showExceptionErrorMessageDialog( message, extendedToolTip, dre, true );
                this.noValuesAvailable = true;
            }
        }

        // && binds tighter than ||, so this reads (values wanted && none returned) || (retrieval
        // failed && item accepts user values). Either case sets noValuesAvailable, which makes the
        // single-value branch below use a text field for non-date items.
        if( (wantPossibleAndActualNull == false) && (actualValues == null) && (possibleValues == null) || ((this.noValuesAvailable == true) && (userValues == true)) ) {

            // A list condition with no list to show falls back to a single value.
            if( numArgs == -1 ) {
                numArgs = 1;
            }

            this.noValuesAvailable = true;

            // Date and time items switch to the date picker when no values exist, unless
            // prompting. The selection fires InnerItemListener, which rebuilds the pickers inside
            // this call.
            if( this.isDateTimeFilterItem() && (this.isPromptingForValues() == false) ) this.dateTimeValuePickerRadioButton.setSelected( true );
        }

        // Index 0 of value1PickerPanel always holds the active picker and index 1 the edit button
        // panel. Every branch below removes and inserts at index 0 to keep that layout.
        final Component picker = this.value1PickerPanel.getComponent( 0 );
        // Rebuilt below in value order: index 0 holds the first or only value and index 1 the
        // second. getSelectedValues, focus handling and doLaunchExpressionValueEditor rely on this
        // order, and isSelectionComplete relies on its size.
        this.valuePickers.clear();
        this.value1Label.setEnabled( true );

        // A list condition shows one field when prompting, when using user values, or when a
        // visible qualifier box is checked. isShowing, unlike isVisible, is false while the panel
        // is not on screen.
        if( (numArgs == -1) && ((this.isPromptingForValues() == true) || (this.usingUserDefinedValues == true) || ((this.enableQualifiersChoice.isShowing() == true) && (this.enableQualifiersChoice.isSelected() == true))) ) numArgs = 1;

        // The date picker handles list and two-argument conditions by itself, so it counts as a
        // single picker. The between case reaches it through setUpDateTimeFields from the
        // condition, not from numArgs.
        if( this.isDateTimeFilterItem() && this.dateTimeValuePickerRadioButton.isShowing() && this.dateTimeValuePickerRadioButton.isSelected() == true && (numArgs == -1 || numArgs == 2) ) {
            this.usingUserDefinedValues = true;
            numArgs = 1;
        }

        if( numArgs == 0 ) {

            // With a condition, a no-argument test hides the pickers. With no condition at all,
            // the disabled empty list is shown.
            if( this.selectedCondition != null ) {
                setValuePickersVisible( false );
            }
            else {
                setUpDefaultValuePicker();
            }
        }

        else if( numArgs == -1 ) {

            if( picker != this.valuePickerScroller ) {
                // Only the scroller takes the remaining row height; single-value pickers switch
                // this off below.
                this.value1PickerLayout.setUseRowRemainder( true );
                this.value1PickerPanel.remove( 0 );
                this.value1PickerPanel.add( this.valuePickerScroller, 0 );
            }

            if( this.model.isOLAP() ) {
                try {
                    // The possible values are used whenever their list was loaded, and the actual
                    // values otherwise.
                    final FilterValuesInterface possibleOrActualValues = (possibleValuesList != null) ?
                        possibleValues :
                        actualValues;

                    // A values object that already is a TreeModel is used directly; anything else
                    // is wrapped in an adapter.
                    if( possibleOrActualValues instanceof TreeModel ) this.valuesTreeModel = (TreeModel)possibleOrActualValues;
                    else this.valuesTreeModel = new FilterValuesToTreeModelAdapter( possibleOrActualValues, false );

                    if( this.valuesTreeModel != null ) {
                        final boolean isValuesRootNodeValue = possibleOrActualValues instanceof FilterValueInterface;
                        // When the values object is itself a value, the root is hidden and parent
                        // nodes get check boxes.
                        this.checkBoxTreePicker.setRootVisible( !isValuesRootNodeValue );
                        this.checkBoxTreePicker.setCheckBoxOnParentNodes( isValuesRootNodeValue );
                        this.checkBoxTreePicker.setModel( this.valuesTreeModel );
                        // All checks are cleared so that reselection starts from nothing.
                        this.checkBoxTreePicker.getCheckedModel().clearSelection();
                        this.valuePickerScroller.setViewportView( this.checkBoxTreePicker );
                        this.valuePickers.add( this.checkBoxTreePicker );
                    }
                } catch( DataRetrievalError dre ) {
                    final String message = RB.getStringResource( RB_KEY, "dataRetrievalErrorTitle.ex.txt" );
                    final String extendedToolTip = RB.getStringResource( RB_KEY, "dataRetrievalError.ex.txt" );
                    showExceptionErrorMessageDialog( message, extendedToolTip, dre, true );
                    // On failure the pickers fall back to the empty list and nothing is
                    // reselected. numArgs 0 also skips the enable step below.
                    updateSelected = false;
                    numArgs = 0;
                    setUpDefaultValuePicker(); // clean up
                    this.valuesTreeModel = null;
                }
            }
            else {
                final List valuesList = (possibleValuesList != null) ?
                    possibleValuesList :
                    actualValuesList;

                this.valuesListModel = new CollectionToListModelAdapter( valuesList );
                this.checkBoxListPicker.setModel( this.valuesListModel );
                this.valuePickerScroller.setViewportView( this.checkBoxListPicker );
                this.valuePickers.add( this.checkBoxListPicker );
            }
        }
        else if( numArgs == 1 || numArgs == 2 ) {

            if( numArgs == 1 ) {

                if( picker == this.valuePickerScroller ) {
                    this.value1PickerLayout.setUseRowRemainder( false );
                }

                // A text field is used outside prompt mode for non-date items when qualifiers are
                // in use, the condition takes no value list, no values exist, or user-defined
                // values are active.
                if( (this.isPromptingForValues() == false) &&
                    (this.isDateTimeFilterItem() == false) &&
                    ((this.enableQualifiersChoice.isShowing() && this.enableQualifiersChoice.isSelected()) ||
                     (this.selectedCondition != null && this.selectedCondition.isValueListAllowed() == false ) || this.noValuesAvailable == true || (this.usingUserDefinedValues == true)) ) {
                    this.value1PickerPanel.remove( 0 );
                    this.value1PickerPanel.add( this.value1TextField, 0 );
                    this.valuePickers.add( this.value1TextField );
                }

                else if( (this.isDateTimeFilterItem() == true) &&
                         (this.isPromptingForValues() == false) &&
                         (this.dateTimeValuePickerRadioButton.isSelected() == true) ) {
                    this.value1PickerPanel.remove( 0 );
                    this.value1PickerPanel.add( this.dateTimeValuePicker, 0 );
                    final boolean isBetweenCondition = (this.selectedCondition != null) ? this.selectedCondition.getConditionArgumentCount() == 2 : false;
                    this.dateTimeValuePicker.setUpDateTimeFields( isBetweenCondition, type );
                    this.valuePickers.add( this.dateTimeValuePicker );
                }
                else {

                    if( this.isPromptingForValues() ) {
                        final List promptList = this.model.getPromptValueList( getChangableSelectionModel() );
                        // The placeholder goes first, so one real prompt gives size 2 and an
                        // enabled combo box, while no prompts leave it disabled.
                        promptList.add( 0, SELECT_PROMPT_TEXT );
                        final boolean enable = promptList.size() > 1;
                        this.value1ComboBox.setEnabled( enable );

                        this.value1ComboBoxModel = new CollectionToComboBoxModelAdapter( promptList );
                        this.value1ComboBox.setEditable( false );
                    }
                    else {
                        final List valuesList = (possibleValuesList != null) ?
                            possibleValuesList :
                            actualValuesList;
                        this.value1ComboBoxModel = getValuesComboBoxModel( valuesList );
                        this.value1ComboBox.setEnabled( true );
                        // Values can be typed only when the item accepts user values.
                        this.value1ComboBox.setEditable( userValues );
                    }

                    this.value1ComboBox.setModel( this.value1ComboBoxModel );

                    // Prompt mode starts on the placeholder entry.
                    if( this.isPromptingForValues() && (this.value1ComboBox.getItemCount() > 0) ) this.value1ComboBox.setSelectedIndex( 0 );

                    this.value1PickerPanel.remove( 0 );
                    this.value1PickerPanel.add( this.value1ComboBox, 0 );
                    this.valuePickers.add( this.value1ComboBox );
                }
            }
            else // add dual value picker panel components
            {

                if( (picker != this.value1ComboBox) || (picker != this.value1TextField) ) {
                    if( picker == this.valuePickerScroller ) {
                        this.value1PickerLayout.setUseRowRemainder( false );
                    }

                    this.value1PickerPanel.remove( 0 );
                    this.value2PickerPanel.remove( 0 );
                }

                // Two text fields are used outside prompt mode when qualifiers are in use or no
                // values were found; otherwise two combo boxes are used.
                if( (this.isPromptingForValues() == false) &&
                    ((this.enableQualifiersChoice.isVisible() && this.enableQualifiersChoice.isSelected() == true) || (this.noValuesAvailable == true)) ) {
                    this.value1PickerPanel.add( this.value1TextField, 0 );
                    this.value2PickerPanel.add( this.value2TextField, 0 );
                    this.valuePickers.add( this.value1TextField );
                    this.valuePickers.add( this.value2TextField );
                }
                else {
                    this.value1PickerPanel.add( this.value1ComboBox, 0 );
                    this.value2PickerPanel.add( this.value2ComboBox, 0 );
                    final boolean isEditable;

                    if( this.isPromptingForValues() ) {
                        final List promptList = this.model.getPromptValueList( getChangableSelectionModel() );
                        promptList.add( 0, SELECT_PROMPT_TEXT );
                        final boolean enable = promptList.size() > 1;
                        this.value1ComboBox.setEnabled( enable );
                        this.value1ComboBox.setSelectedItem( SELECT_PROMPT_TEXT );
                        this.value1ComboBox.setEditable( false );
                        this.value1ComboBoxModel = new CollectionToComboBoxModelAdapter( promptList );

                        final List promptList1 = this.model.getPromptValueList( getChangableSelectionModel() );
                        promptList1.add( 0, SELECT_PROMPT_TEXT );
                        this.value2ComboBox.setEnabled( enable );
                        this.value2ComboBox.setSelectedItem( SELECT_PROMPT_TEXT );
                        this.value2ComboBox.setEditable( false );
                        this.value2ComboBoxModel = new CollectionToComboBoxModelAdapter( promptList1 );
                    }
                    else {
                        final List valuesList1 = (possibleValuesList != null) ?
                            possibleValuesList :
                            actualValuesList;

                        isEditable = userValues;
                        this.value1ComboBox.setEditable( isEditable );
                        this.value1ComboBox.setEnabled( true );
                        this.value1ComboBoxModel = getValuesComboBoxModel( valuesList1 );
                        final List actualValuesList1 = (actualValues != null) ? actualValues.getFirstValues( 0 ) : null; // for second combox
                        final List possibleValuesList1 = (possibleValues != null) ? possibleValues.getFirstValues( 0 ) : null;
                        final List valuesList2  = (possibleValuesList1 != null) ?
                            possibleValuesList1 :
                            actualValuesList1;
                        this.value2ComboBox.setEditable( isEditable );
                        this.value2ComboBox.setEnabled( true );
                        this.value2ComboBoxModel = getValuesComboBoxModel( valuesList2 );
                    }

                    this.value1ComboBox.setModel( this.value1ComboBoxModel );
                    this.value2ComboBox.setModel( this.value2ComboBoxModel );

                    if( this.isPromptingForValues() ) {

                        if( this.value1ComboBox.getItemCount() > 0 ) {
                            this.value1ComboBox.setSelectedIndex( 0 );
                        }

                        if( this.value2ComboBox.getItemCount() > 0 ) {
                            this.value2ComboBox.setSelectedIndex( 0 );
                        }
                    }

                    this.valuePickers.add( this.value1ComboBox );
                    this.valuePickers.add( this.value2ComboBox );
                }
            }
        }

        if( numArgs != 2 ) {
            // Single-value and list layouts use the standard picker height and hide the second
            // value row.
            this.value1PickerPanel.setPreferredSize( new Dimension( this.value1PickerPanel.getPreferredSize().width, this.valuePickerPreferredHeight ) );

            this.value1Label.setText( this.valueLabel );

            if( this.isPromptEditingAllowed ) {
                this.value1Label.setVisible( false );
            }

            this.value2LabelPanel.setVisible( false );
            this.value2PickerPanel.setVisible( false );
            this.upperPanelLayout.setRemainderRow( 7 );
        }
        else {
            // With two values, the first picker row shrinks to the condition row's height. The
            // labels become start and end for date and time items, and min and max otherwise.
            this.value1PickerPanel.setPreferredSize( new Dimension( this.value1PickerPanel.getPreferredSize().width, this.conditionSelectorPanel.getPreferredSize().height ) );
            this.value1Label.setVisible( true );

            if( this.isDateTimeFilterItem() ) {
                this.value1Label.setText( this.startValueLabel );
                this.value2Label.setText( this.endValueLabel );
            }
            else {
                this.value1Label.setText( this.minValueLabel );
                this.value2Label.setText( this.maxValueLabel );
            }

            this.value2LabelPanel.setVisible( true );
            this.value2PickerPanel.setVisible( true );
            this.upperPanelLayout.setRemainderRow( 8 );
        }

        if( numArgs != 0 )
        {
            // Skipped for no-argument conditions, whose pickers were hidden or disabled above.
            setValuePickerComponentsEnabled( true );
        }

        // Reselects the values captured at the start in the new pickers. This can fire list or
        // tree selection listeners and thus doValuesSelected.
        if( updateSelected ) updateValuePickerSelectedValues( values );

        revalidate();
        repaint();
    }

    /**
     * Sets up the disabled, empty check box list as the value picker.
     */
    protected void setUpDefaultValuePicker() {
        final Component picker = this.value1PickerPanel.getComponent( 0 );
        setValuePickerComponentsEnabled( false );
        // If the date or prompt radio button was selected, InnerItemListener runs inside this
        // call. It rebuilds the pickers before the rest of this method resets them to the empty
        // list.
        this.valueRadioButton.setSelected( true );
        this.dateTimeValuePickerRadioButton.setVisible( false );
        setComponentMnemonics( RB.getStringResource( RB_KEY, "value1edit.txt") ,this.value1EditButton );
        setComponentMnemonics( RB.getStringResource( RB_KEY, "value2edit.txt") ,this.value2EditButton );
        this.value1EditButton.setToolTipText( editValueToolTipText );
        this.value2EditButton.setToolTipText( editValueToolTipText );

        if( picker != this.valuePickerScroller ) {
            this.value1PickerLayout.setUseRowRemainder( true );
            this.value1PickerPanel.remove( 0 );
            this.value1PickerPanel.add( this.valuePickerScroller, 0 );
        }

        final Component view = this.valuePickerScroller.getViewport().getView();

        if( view != this.checkBoxListPicker ) {
            this.valuePickerScroller.setViewportView( this.checkBoxListPicker );
        }

        this.valuePickers.add( this.checkBoxListPicker );
        this.valuesListModel = new CollectionToListModelAdapter();
        this.checkBoxListPicker.setModel( this.valuesListModel );

        this.value1Label.setEnabled( false );
    }

    /**
     * Sets the visible state of the value selectors.
     *
     * @param isVisible
     */
    private void setValuePickersVisible( boolean isVisible ) {

        if( this.isPromptEditingAllowed ) {
            this.buttonGroupLabel.setVisible( isVisible );
            this.radioButtonPanel.setVisible( isVisible );
        }

        this.value1LabelPanel.setVisible( isVisible );
        this.value1PickerPanel.setVisible( isVisible );
        this.value2LabelPanel.setVisible( isVisible );
        this.value2PickerPanel.setVisible( isVisible );
    }

    /**
     * Creates a comboBox model containing the types. If there are edited types, they are inserted at the front of the
     * list, followed by the divider.
     *
     * @param types The types to add to the list model.
     * @param editTypes The types that were added using an editor dialog box.
     */
    private CollectionToComboBoxModelAdapter getComboBoxModel( List types, final List editTypes ) {
        List typesList;

        if( types == null ) {
            typesList = new ArrayList();
        }
        else {
            typesList = new ArrayList( types );
        }

        if( editTypes != null ) {
            final Iterator iterator = editTypes.iterator();

            if( iterator.hasNext() ) {
                // Edited entries are each inserted at index 0, so they appear in reverse order
                // above the divider. Types [X, Y] with edits [A, B] give [B, A, divider, X, Y].
                // Without edits no divider is added. The input list is copied, not changed.
                typesList.add( 0, divider );

                while( iterator.hasNext() ) {
                    typesList.add( 0, iterator.next() );
                }
            }
        }

        return new CollectionToComboBoxModelAdapter( typesList );
    }

    /**
     * Creates a comboBox model containing the values and the values edited for the selected item.
     *
     * @param values The values.
     */
    private CollectionToComboBoxModelAdapter getValuesComboBoxModel( List values ) {
        // Lists stored in filterValueEditorListMap are always ArrayList instances, as created
        // where the map is filled.
        final List filterValueList = (this.selectedItem == null) ? null : (ArrayList)this.filterValueEditorListMap.get( this.selectedItem );
        return getComboBoxModel( values, filterValueList );
    }

    /**
     * Adds the new item to the aggregated model if it does not exist in the model.
     *
     * @param box The combo box to be modified.
     * @param value The value to add.
     */
    private void addItemToComboBoxModel( JComboBox box, Object value ) {

        // null values and empty strings are never added.
        if( (value == null) || ((value instanceof String) && (((String)value).length() == 0)) ) return;

        final Collection model = ((CollectionToListModelAdapter)box.getModel()).getModel();

        // New values go to the top, above a single divider. [X, Y] plus A gives [A, divider, X,
        // Y], and then B gives [B, A, divider, X, Y]. Duplicates are found with equals and not
        // added again.
        if( !model.contains( value ) ) {
            // The users can edit the combobox, so add the value to the underlying model.
            if( model instanceof ArrayList ) { // add a separator if there was none previously

                if( model.contains( divider ) == false ) {
                    ((ArrayList)model).add( 0, divider );
                }

                ((ArrayList)model).add( 0, value );
            }
            else {
                ((ArrayList)model).add( value );
            }
        }
    }

    /**
     * Selects the values of the list in each value picker.
     *
     * @param l The values to select.
     */
    private void updateValuePickerSelectedValues( List l ) {

        for( final Object element : this.valuePickers ) {
            setComponentsSelectedValues( element, l );
        }
    }

    /**
     * Updates the selected values when they change.
     */
    protected void doValuesSelected( Object object ) {

        if( object == null ) {
            object = new ArrayList();
        }

        final List valuesList = (List)object;

        if( this.selectedValues == null ) {
            this.selectedValues = new ArrayList();
        }

        final List oldValues = this.selectedValues;
        // Order-insensitive comparison that ignores duplicates. [a, b] and [b, a] count as equal,
        // and so do [a, a, b] and [a, b, b]. [a] and [a, b] differ by size.
        boolean valuesDiffer = (oldValues.size() != valuesList.size()) || (oldValues.containsAll( valuesList ) == false) || (valuesList.containsAll( oldValues ) == false);

        // In user-defined mode, an empty first text field forces the update even when the lists
        // match. So does an empty second field when two pickers exist.
        if( valuesDiffer || ((this.usingUserDefinedValues == true) &&
                             ((this.value1TextField.getValueObject() == null) || ((this.valuePickers.size() == 2) && (this.value2TextField.getValueObject() == null))) )) {
            this.selectedValues = valuesList;
            firePropertyChange( "selectedValues", oldValues, this.selectedValues );

            final boolean tempSelectionCompleteState = this.selectionComplete;
            this.selectionComplete = isSelectionComplete();

            if( tempSelectionCompleteState != this.selectionComplete ) firePropertyChange( "selectionComplete", tempSelectionCompleteState, this.selectionComplete );

            doUpdateSelectionModelValues();
            updateExpressionText();

            // For list conditions the edit button state depends on how many values are checked, so
            // it is recomputed with each change.
            if( (this.selectedCondition != null) && (this.selectedCondition.getConditionArgumentCount() == -1) ) {
                final boolean editButtonEnabled = isValueEditButtonEnabled();
                this.value1EditButton.setEnabled( editButtonEnabled );
                this.value2EditButton.setEnabled( editButtonEnabled );
            }
        }
    }

    /**
     * The selected values are the user-specified values from the value selectors.
     *
     * @return The selected values.
     */
    private List getSelectedValues() {
        final ArrayList selectedValues = new ArrayList();

        // Values come out in picker order: all values of the first picker, then those of the
        // second.
        for( final Object element : this.valuePickers ) {
            getComponentsSelectedValues( element, selectedValues );
        }

        return selectedValues;
    }

    /**
     * Adds the values selected in a picker component to a list.
     *
     * @param picker The picker component.
     * @param selectedValues The list receiving the selected values.
     */
    private void getComponentsSelectedValues( Object picker, List selectedValues ) {

        if( picker instanceof DateTimeValuePanel ) {
            selectedValues.addAll( ((DateTimeValuePanel)picker).getSelectedValues() );
        }
        else if( picker instanceof JComboBox ) {
            final JComboBox pickerCB = (JComboBox)picker;

            if( this.isPromptingForValues() ) {
                Object selectedValue = null;

                // Index 0 is the placeholder and contributes null, so each prompt combo box always
                // adds exactly one entry.
                if( pickerCB.getSelectedIndex() > 0 ) {
                    selectedValue = pickerCB.getSelectedItem();
                }

                selectedValues.add( selectedValue );
            }
            else {
                // get the editor text rather than just the selected text
                final Object selectedValue = pickerCB.getEditor().getItem();

                if( isDateTimeFilterItem() ) {
                }

                // An empty editor adds null, which keeps a second value in second place; a null
                // item adds nothing.
                if( (selectedValue instanceof String) && (((String)selectedValue).length() == 0) ) {
                    selectedValues.add( null );
                }
                else if( selectedValue != null ) {
                    selectedValues.add( selectedValue );
                }
            }
        }
        else if( picker instanceof ValueTextField ) {
            final Object valueObject = ((ValueTextField)picker).getValueObject();

            if( valueObject instanceof String ) {

                // Empty strings are skipped, but any other value, including null, is added.
                if( ((String)valueObject).length() > 0 ) selectedValues.add( valueObject );
            }
            else {
                selectedValues.add( valueObject );
            }
        }
        else if( picker instanceof CheckBoxList ) {
            // An empty list contributes nothing.
            if( ((JList)picker).getModel().getSize() > 0 ) {
                final Object[] pickerValues = ((JList)picker).getSelectedValues(); // may be more than one

                for( int i = 0; i < pickerValues.length; i++ ) {
                    selectedValues.add( pickerValues[i] );
                }
            }
        }
        else if( picker instanceof CheckBoxTree ) {
            final Object[] values = ((CheckBoxTree)picker).getCheckedObjects();

            for( int i = 0; i < values.length; i++ ) {
                // Values and other objects are added as they are, while tree nodes are unwrapped
                // to their user objects below.
                if( values[i] instanceof FilterValueInterface ) {
                    selectedValues.add( values[i] );
                }
                else if( values[i] instanceof DefaultMutableTreeNode ) {
                    selectedValues.add( ((DefaultMutableTreeNode)values[i]).getUserObject() );
                }
                else {
                    selectedValues.add( values[i] );
                }
            }
        }
    }

    /**
     * Sets the values selected in a picker component.
     *
     * @param picker The picker component to be modified.
     * @param selection The new selected values for the picker.
     */
    private void setComponentsSelectedValues( Object picker, List selection ) {
        List selectionValues;
        Object pickerSelectedValue = null;

        // null and empty selections are handled alike.
        if( (selection == null) || (selection.size() == 0) ) {
            selectionValues = new ArrayList();
        }
        else {
            selectionValues = selection;
        }

        if( picker instanceof DateTimeValuePanel ) {
            ((DateTimeValuePanel)picker).setSelectedValues( selectionValues );
        }
        else if( picker instanceof JComboBox ) {
            final JComboBox pickerCB = (JComboBox)picker;

            // With no values, prompt combo boxes show the placeholder and the others lose their
            // selection.
            if( selectionValues.size() == 0 ) {

                if( this.isPromptingForValues() && (pickerCB.getItemCount() > 0) ) {
                    pickerCB.setSelectedItem( SELECT_PROMPT_TEXT );
                }
                else {
                    pickerCB.setSelectedIndex( -1 );
                }

                return;
            }

            // The first combo box takes the first value and the second takes the last value, but
            // only when there are at least two. [a, b, c] shows a and c, and [a] leaves the second
            // combo box empty.
            if( pickerCB == this.value1ComboBox ) {
                pickerSelectedValue = selectionValues.get( 0 );
            }
            else if( (pickerCB == this.value2ComboBox) && (selectionValues.size() >= 2) ) {

                // The second combo box shows the last value
                pickerSelectedValue = selectionValues.get( selectionValues.size() - 1 );
            }

            if( this.isPromptingForValues() ) {
                pickerCB.setSelectedItem( pickerSelectedValue );

                if( (pickerSelectedValue == null) || pickerCB.getSelectedIndex() == -1 ) {
                    pickerCB.setSelectedItem( SELECT_PROMPT_TEXT );
                }
            }
            else {

                // Single values specified by users using filter editor
                pickerCB.setSelectedItem( pickerSelectedValue );

                final int index = pickerCB.getSelectedIndex();

                // A value that is not in the list and that the model reports as an edited
                // expression value is remembered for the selected item. It is also added to this
                // combo box's list so it can be selected.
                if( (pickerSelectedValue != null) && (index == -1) && this.model.isEditedExpressionValue(
                    pickerSelectedValue)) {
                    // Add the new user edit into the collection for the selected item.
                    ArrayList filterValueList = (ArrayList)this.filterValueEditorListMap.get( this.selectedItem );

                    if( filterValueList == null ) {
                        filterValueList = new ArrayList();
                        this.filterValueEditorListMap.put( this.selectedItem, filterValueList );
                    }

                    filterValueList.add( pickerSelectedValue );

                    // Add the new user edit into the combobox model.
                    addItemToComboBoxModel( pickerCB, pickerSelectedValue );
                    pickerCB.setSelectedItem( pickerSelectedValue );
                }

                // The editor text is set from the value itself, so it shows even when the combo
                // box could not select it.
                pickerCB.getEditor().setItem( pickerSelectedValue );
            }
        }
        else if( picker instanceof ValueTextField ) {
            Object pickerValue = null;
            final ValueTextField pickerField = (ValueTextField)picker;

            if( selectionValues.size() != 0 ) {

                // Text fields differ from combo boxes here: the second field is filled only for
                // exactly two values. [a, b] fills both, while [a, b, c] fills only the first.
                if( pickerField == this.value1TextField ) {
                    pickerValue = selectionValues.get( 0 );
                }
                else if( (pickerField == this.value2TextField) && (selectionValues.size() == 2) ) {
                    pickerValue = selectionValues.get( 1 );
                }
            }

            pickerField.setValueObject( pickerValue );
        }
        else if( picker instanceof CheckBoxList ) {
            final JList pickerList = (JList)picker;
            pickerList.clearSelection();
            final ListModel model = pickerList.getModel();
            final int valuesCount = model.getSize();
            final ArrayList pickerIndexValues = new ArrayList();
            Object pickerValue;
            Object cellValue;
            boolean found = false;
            boolean foundEqualValues = false;
            int i = 0;

            for( final Object selValue : selectionValues ) {

                // Values are matched whether or not they are FilterValueInterface objects, as the
                // list puts its own plain values into the selection. A null value selects no row.
                if( selValue != null ) {
                    pickerValue = selValue;

                    for( i = 0; i < valuesCount; i++ ) {
                        found = false;
                        cellValue = model.getElementAt( i );

                        if( (pickerValue == null) && (cellValue == null) ) {
                            found = true;
                        }
                        else if( (pickerValue instanceof FilterValueInterface) && (cellValue instanceof FilterValueInterface ) ) {

                            final Object val = ((FilterValueInterface)pickerValue).getUnformattedValue();
                            final Object pickerUnformattedValue = ((FilterValueInterface)cellValue).getUnformattedValue();

                            if( (val == null) && (pickerUnformattedValue == null) ) {
                                found = true;
                            }
                            else if( (val != null) && (pickerUnformattedValue != null) ) {

                                final String test1 = val.toString();
                                final String test2 = pickerUnformattedValue.toString();

                                if( (test1 == null) && (test2 == null) ) {
                                    found = true;
                                }
                                else if( (test1 != null) && (test2 != null) ) {
                                    // Matching compares trimmed strings, so a value "5 " selects a
                                    // row whose value is "5". The tree search below does not trim.
                                    found = test1.trim().equals( test2.trim() );
                                }
                            }
                        }

                        else if( (pickerValue != null) && (cellValue != null) ) {
                            final String test1 = pickerValue.toString();
                            final String test2 = cellValue.toString();

                            if( (test1 == null) && (test2 == null) ) {
                                found = true;
                            }
                            else if( (test1 != null) && (test2 != null) ) {
                                found = test1.trim().equals( test2.trim() );
                            }
                        }

                        // Only the first matching row is taken for each value.
                        if( found ) {
                            foundEqualValues = true;
                            found = false;
                            pickerIndexValues.add( new Integer( i ) );
                            break;
                        }
                    }
                }
            }

            if( foundEqualValues ) {
                final int matchedObjectCount = pickerIndexValues.size();
                final int indices[] = new int[matchedObjectCount];

                for( i = 0; i < matchedObjectCount; i++ ) {
                    indices[i] = ((Integer)pickerIndexValues.get( i )).intValue();
                }

                // setSelectedIndices fires the list selection listener, which runs
                // doValuesSelected.
                pickerList.setSelectedIndices( indices );
            }
            else // no match was found, so fire a property change here
            {

                // Values were given but none matched a row. The selection is replaced by an empty
                // list and pushed to the selection model, so the expression shows nothing the list
                // cannot display.
                if( (selectionValues != null) && (selectionValues.size() > 0) ) {
                    selectedValues = new ArrayList();
                    firePropertyChange( "selectedValues", null, this.selectedValues );
                    this.selectionComplete = isSelectionComplete();
                    firePropertyChange( "selectionComplete", !this.selectionComplete, this.selectionComplete );

                    doUpdateSelectionModelValues();
                    updateExpressionText();
                }
            }
        }
        else if( picker instanceof CheckBoxTree ) {
            final CheckBoxTree pickerTree = (CheckBoxTree)picker;
            pickerTree.getCheckedModel().clearSelection();
            final TreeModel treeModel = pickerTree.getModel();

            // An OLAP member tree resolves a path for each value. A value it cannot resolve raises
            // FilterException and is skipped.
            if( treeModel instanceof OLAPMemberTreePathFactoryInterface ) {

                final OLAPMemberTreePathFactoryInterface factory = (OLAPMemberTreePathFactoryInterface)treeModel;

                for( final Object selValue : selectionValues ) {

                    if( selValue instanceof FilterValueInterface ) {

                        try {
                            final List pathList = factory.getTreePathNodeList( (FilterValueInterface)selValue );
                            final DefaultMutableTreeNode leaf = (DefaultMutableTreeNode)pathList.get( pathList.size() - 1 );
                            final TreePath path = new TreePath( leaf.getPath() );
                            pickerTree.checkPath( path, true, true );
                        } catch( FilterException fe ) {}
                    }
                }
            }
            else {

                Object theCheckObject = null;
                Object currentObject = null;
                Object currentObjectActualValue = null;
                Object currentObjectFormattedValue = null;
                boolean found = false;
                final Object root = pickerTree.getModel().getRoot();

                mainLoop:

                for( final Object selValue : selectionValues ) {
                    found = false;

                    if( (root instanceof DefaultMutableTreeNode) && (selValue instanceof FilterValueInterface) ) {

                        // The first node in breadth-first order wins, and the root itself is
                        // tested first.
                        final Enumeration enumerator = ((DefaultMutableTreeNode)root).breadthFirstEnumeration();
                        final FilterValueInterface toCompare = (FilterValueInterface)selValue;

                        // Search the tree for the first node matching the value
                        do {

                            if( enumerator.hasMoreElements() ) {
                                currentObject = enumerator.nextElement();
                            }
                            else {
                                // A value with no matching node is skipped, and the search moves
                                // on to the next value.
                                continue mainLoop;
                            }

                            currentObjectFormattedValue = null;
                            currentObjectActualValue = null;
                            theCheckObject = currentObject;

                            if( (currentObject instanceof FilterValueInterface) == false ) {
                                currentObject = ((DefaultMutableTreeNode)currentObject).getUserObject();
                            }

                            if( currentObject instanceof FilterValueInterface ) {
                                final Object val = toCompare.getUnformattedValue();
                                currentObjectActualValue = ((FilterValueInterface)currentObject).getUnformattedValue();
                                currentObjectFormattedValue = ((FilterValueInterface)currentObject).getFormattedValue();

                                if( (val == null) && (currentObjectActualValue == null) ) {
                                    found = true;
                                }
                                else if( (val != null) && (currentObjectActualValue != null) ) {

                                    final String test1 = val.toString();
                                    final String test2 = currentObjectActualValue.toString();
                                    // Unlike the list matching, strings are compared untrimmed
                                    // here.
                                    found = test1.equals( test2 );
                                }
                            }
                            else if( (currentObject != null) ) {
                                found = toCompare.toString().equals( currentObject.toString() );
                            }
                        } while( found == false );

                        theCheckObject = new TreePath( ((DefaultMutableTreeNode)theCheckObject).getPath() );
                        pickerTree.checkPath( (TreePath)theCheckObject, true, true );
                    }
                }
            }
        }
    }

    /**
     * Sets the selected values, switching the value mode and updating the value pickers as needed.
     *
     * @param values The values to select.
     */
    private void setSelectedValues( List values ) {
        boolean pickerUpdated = false;
        // Cleared first; only a single edited or user-created value of a non-OLAP list condition
        // sets it again below.
        this.usingUserDefinedValues = false;

        if( values == null ) {
            values = new ArrayList();
        }

        final int count = values.size();

        // Only selections of one or two values are checked for prompts; other counts go straight
        // to the picker update.
        if( (count == 1) || (count == 2) ) {
            final Object value1 = values.get( 0 );
            final Object value2 = (count == 2) ? values.get( 1 ) : null;

            // Selecting the prompt radio button runs InnerItemListener inside setSelected, which
            // sets the create texts. The lines after it replace those with the edit texts, because
            // a prompt value already exists.
            if( this.isPromptEditingAllowed && (this.model.isPromptedValue( value1 ) || this.model.isPromptedValue( value2 )) ) {

                if( !this.promptRadioButton.isSelected() ) {
                    this.promptRadioButton.setSelected( true );
                    this.value1EditButton.setText( this.editPromptButtonText );
                    this.value2EditButton.setText( this.editPromptButtonText );
                    this.value1EditButton.setToolTipText( editPromptToolTipText );
                    this.value2EditButton.setToolTipText( editPromptToolTipText );
                    updateValuePicker( false );
                    pickerUpdated = true;
                }

                this.value1ComboBox.setSelectedItem( value1 );
                this.value2ComboBox.setSelectedItem( value2 );
            }
            else {
                final boolean isUserCreated = this.model.isUserCreatedValue( value1 );

                // Selecting a radio button fires InnerItemListener inside this call. The listener
                // rebuilds the pickers and calls setSelectedValues(null), which also resets
                // usingUserDefinedValues. The values are applied again at the end of this method.
                if( isDateTimeFilterItem() ) {

                    if( isUserCreated ) {
                        this.dateTimeValuePickerRadioButton.setSelected( true );
                    }
                    else {
                        this.valueRadioButton.setSelected( true );
                    }
                }
                else if( this.valueRadioButton.isVisible() && !this.valueRadioButton.isSelected() ) {
                    this.valueRadioButton.setSelected( true );
                }

                // A single edited or user created value of a value list condition is shown in the text field.
                if( !this.model.isOLAP() && (count == 1) && (value1 != null) && (this.selectedCondition != null)
                    && (this.selectedCondition.getConditionArgumentCount() == -1)
                    && (this.model.isEditedExpressionValue( value1 ) || this.model.isUserCreatedValue( value1 )) ) {
                    this.usingUserDefinedValues = true;
                    this.value1TextField.setValueObject( value1 );
                }

                updateValuePicker( false );
                pickerUpdated = true;
            }
        }

        // When a selection model is loading, setupConditions, doConditionSelected and the radio
        // listener skip picker rebuilds. The pickers are rebuilt here at least once.
        if( this.settingSelectionModel && !pickerUpdated ) {
            updateValuePicker( false );
        }

        updateValuePickerSelectedValues( values );
        this.isSettingSelectedValues = true;
        // The final values are read back from the pickers, so values that no picker could show are
        // dropped from the selection.
        doValuesSelected( getSelectedValues() );
        this.isSettingSelectedValues = false;
    }

    /**
     * Returns whether the panel has data sufficient enough to use as a filter.
     *
     * @return True if a filter has been specified, false if the item, a required qualifier, the condition or the
     *         required values are missing.
     */
    public boolean isSelectionComplete() {

        // Each failing check stores the message that showIncompleteFilterErrorMessage displays
        // later.
        if( getSelectedItem() == null ) {
            this.validationErrorMessage = RB.getStringResource( RB_KEY, "invalidItem.txt" );
            return false;
        }
        else if( getSelectedItem().isSubitemRequired() ) {
            this.validationErrorMessage = RB.getStringResource( RB_KEY, "subitemRequired.txt" );
            return false;
        }
        else if( getSelectedItem().isQualifierRequired() ) {

            if( this.selectedQualifier == null ) {
                this.validationErrorMessage = RB.getStringResource( RB_KEY, "invalidQualifier.txt" );
                return false;
            }
        }

        if( getSelectedCondition() == null ) {
            this.validationErrorMessage = RB.getStringResource( RB_KEY, "invalidCondition.txt" );
            return false;
        }
        else if( getSelectedCondition().getConditionArgumentCount() != 0 ) {

            if( this.valuePickers.size() < 1 ) {
                this.validationErrorMessage = RB.getStringResource( RB_KEY, "invalidValues.txt" );
                return false;
            }
            else if( isPromptingForValues() == true ) {
                // Identity comparison with the placeholder instance.
                if( (this.value1ComboBox.getSelectedItem() == null) || (this.value1ComboBox.getSelectedItem() == SELECT_PROMPT_TEXT) ) {
                    this.validationErrorMessage = RB.getStringResource( RB_KEY, "invalidValues.txt" );
                    return false;
                }
                else if( (this.valuePickers.size() == 2) && ((this.value2ComboBox.getSelectedItem() == null) || (this.value2ComboBox.getSelectedItem() == SELECT_PROMPT_TEXT)) ) {
                    this.validationErrorMessage = RB.getStringResource( RB_KEY, "invalidValues.txt" );
                    return false;
                }
            }
            else if( !(this.isPromptEditingAllowed && this.promptRadioButton.isSelected() )) {

                // One picker needs at least one non-null value. A between condition shown in the
                // date picker needs exactly two non-null values.
                if( this.valuePickers.size() == 1 ) {
                    final int count = (this.selectedValues == null) ? 0 : this.selectedValues.size();

                    if( (count == 0) || ((count == 1) && this.selectedValues.get(0 ) == null) ) {
                        this.validationErrorMessage = RB.getStringResource( RB_KEY, "invalidValues.txt" );
                        return false;
                    }
                    else if( this.isDateTimeFilterItem() && (this.selectedCondition.getConditionArgumentCount() == 2) ) {

                        if( (count != 2 ) ||
                            ((count == 2 ) &&
                            (this.selectedValues.get(0 ) == null || this.selectedValues.get(1 ) == null) )) {
                            this.validationErrorMessage = RB.getStringResource( RB_KEY, "invalidValues.txt" );
                            return false;
                        }
                    }
                }
                else if( this.valuePickers.size() == 2 ) {
                    // Two pickers need exactly two values, and neither may be null.
                    boolean containsOnlyNonNullEntries = (this.selectedValues.size() == 2);

                    if( containsOnlyNonNullEntries == true ) {

                        for( final Object value : this.selectedValues ) {

                            if( value == null ) {
                                containsOnlyNonNullEntries = false;
                                break;
                            }
                        }
                    }

                    if( containsOnlyNonNullEntries == false ) {
                        this.validationErrorMessage = RB.getStringResource( RB_KEY, "invalidValues.txt" );
                        return false;
                    }
                }
                else if( this.valuePickers.size() == 1 ) {

                    if( (this.selectedValues == null) || (this.selectedValues.size() < 1) ) {
                        this.validationErrorMessage = RB.getStringResource( RB_KEY, "invalidValues.txt" );
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns whether the panel contains data sufficient enough to create a filter.
     *
     * @return True if combined filters exist or the current selection is complete.
     */
    public boolean isFilterComplete() {

        // Combined filters make the filter complete regardless of the current selection.
        if( this.combinationsPanel.getFilterCount() > 0 ) return true;

        return isSelectionComplete();
    }

    /**
     * Focus is set to an incomplete selection.
     *
     */
    private void setFocusToIncompleteSelection() {

        // Checks run in the same order as the validation, so focus goes to the first incomplete
        // element.
        if( (this.nameTextField.isVisible() && isFilterNameRequired() && ((this.nameTextField.getText() == null) || (this.nameTextField.getText().length() == 0))) ) {
            this.nameTextField.requestFocus();
        }
        else if( getSelectedItem() == null ) {
            this.itemSelecter.requestFocus();
        }
        else if( getSelectedItem().isSubitemRequired() ) {
            this.itemSelecter.requestFocus();
        }
        else if( getSelectedItem().isQualifierRequired() ) {

            if( this.selectedQualifier == null ) {
                this.qualifierSelecter.requestFocus();
            }
        }
        else if( this.selectedCondition == null ) {
            this.conditionSelecter.requestFocus();
        }
        else {
            final int count = this.valuePickers.size();

            if( count == 1 ) {

                if( (this.selectedValues == null) || (this.selectedValues.size() < 1) ) {
                    ((JComponent)this.valuePickers.get(0 ) ).requestFocus();
                }
            }
            else if( count == 2 ) {

                if( (this.selectedValues == null) || (this.selectedValues.size() < 1) ) {
                    ((JComponent)this.valuePickers.get(0 ) ).requestFocus();
                }
                else if( this.selectedValues.size() < 2 ) {
                    ((JComponent)this.valuePickers.get(1 ) ).requestFocus();
                }
            }
        }
    }

    /**
     * Returns the selection model as a FilterLogicEditableTestNodeInterface for editing.
     *
     * @return The selection model as a FilterLogicEditableTestNodeInterface.
     */
    public FilterLogicEditableTestNodeInterface getChangableSelectionModel() {
        // Only an editable selection model is returned itself. Otherwise every call builds a new
        // DefaultFilterLogicTestNode that is not stored, so changes made through the returned node
        // last only for that call.
        FilterLogicEditableTestNodeInterface newSelectionModel = null;

        if( this.selectionModel == null ) {
            newSelectionModel = new DefaultFilterLogicTestNode();
        }
        else if( this.selectionModel instanceof FilterLogicEditableTestNodeInterface ) {
            newSelectionModel = (FilterLogicEditableTestNodeInterface)this.selectionModel;
        }
        else {
            newSelectionModel = new DefaultFilterLogicTestNode( this.selectionModel );
        }

        return newSelectionModel;
    }

    /**
     * Adds the current selection to the model if it is complete and no combined filters exist.
     */
    public void updateSelectionModel() {

        // Only a complete selection without combined filters is added; otherwise the model is left
        // unchanged.
        if( isSelectionComplete() && this.combinationsPanel.getFilterCount() == 0 ) {
            this.model.addSelection( new DefaultFilterLogicTestNode( getChangableSelectionModel() ) );
        }
    }

    /**
     * Sets the value of the editable selection model to the selected item.
     *
     */
    private void doUpdateSelectionModelItem() {
        getChangableSelectionModel().setFilterItem( this.selectedItem );
    }

    /**
     * Sets the value of the editable selection model to the selected qualifiers.
     *
     */
    private void doUpdateSelectionModelQualifiers() {
        getChangableSelectionModel().setFilterItemQualifiers( this.selectedQualifiers );
    }

    /**
     * Sets the value of the editable selection model to the selected condition.
     *
     */
    private void doUpdateSelectionModelCondition() {
        getChangableSelectionModel().setCondition( this.selectedCondition );
    }

    /**
     * Sets the value of the editable selection model to the selected values.
     *
     */
    private void doUpdateSelectionModelValues() {
        getChangableSelectionModel().setTestValuesList( this.selectedValues );
    }

    /**
     * Processes actionlistener events.
     *
     * @param e the {@code ActionEvent} object
     */
    void processActionListenerEvent( ActionEvent e ) {
        Object source = e.getSource();

        if( source == this.enableQualifiersChoice )
        {
            doQualifierSelectionEnabled( ((JCheckBox)source).isSelected() );
        }

        // Selection in one of the value combo boxes.
        else if( (source == this.value1ComboBox) || (source == this.value2ComboBox) ) {
            final JComboBox pickerCB = (JComboBox)source;

            Object newSelectedValue = pickerCB.getSelectedItem();

            // The divider row cannot be chosen; the first entry is selected instead.
            if( pickerCB.getSelectedItem() == divider ) {
                pickerCB.setSelectedIndex( 0 );
                newSelectedValue = pickerCB.getSelectedItem();
            }

            if( this.isPromptingForValues() ) {
                JButton currentValueEditButton = (pickerCB == this.value1ComboBox) ?
                    this.value1EditButton :
                    this.value2EditButton;
                String tempPromptEdtBtnText = this.editPromptButtonText;
                String tempEditBtnToolTip = editPromptToolTipText;

                if( pickerCB.getSelectedItem() != SELECT_PROMPT_TEXT ) {
                    // The same prompt cannot be used for both values.
                    final Object newValue = pickerCB.getSelectedItem();

                    // The second combo box is compared with the first. The first is compared with
                    // the second only when two pickers are shown.
                    if( currentValueEditButton == this.value2EditButton ) {
                        final Object existingValue = this.value1ComboBox.getSelectedItem();

                        if( (newValue instanceof FilterValueInterface) && newValue.equals( existingValue ) ) {
                            final String errMessage = Message.format( RB.getStringResource(RB_KEY,"invalidPromptMessage.txt"), getFilterValueDisplayValue((FilterValueInterface) newValue ) );
                            final String errTitle = RB.getStringResource(RB_KEY, "invalidPromptTitle.txt");
                            showErrorDialog(errTitle, errMessage, JOptionPane.ERROR_MESSAGE);
                            // Resetting to the placeholder fires another action event for this
                            // combo box.
                            pickerCB.setSelectedIndex(0);
                        }
                    }
                    else {
                        if( this.valuePickers.size() == 2 ) {
                            final Object existingValue = this.value2ComboBox.getSelectedItem();

                            if( (newValue instanceof FilterValueInterface) && newValue.equals( existingValue ) ) {
                                final String errMessage = Message.format( RB.getStringResource( RB_KEY, "invalidPromptMessage.txt"), getFilterValueDisplayValue((FilterValueInterface)newValue ) );
                                final String errorTitle = RB.getStringResource( RB_KEY, "invalidPromptTitle.txt");
                                showErrorDialog(errorTitle, errMessage, JOptionPane.ERROR_MESSAGE);
                                pickerCB.setSelectedIndex( 0 );
                            }
                        }
                    }
                }

                // The placeholder turns the button into a create button, and a chosen prompt turns
                // it into an edit button.
                if( pickerCB.getSelectedItem() == SELECT_PROMPT_TEXT ) {
                    tempPromptEdtBtnText = this.createPromptButtonText;
                    tempEditBtnToolTip = createPromptToolTipText;
                }

                currentValueEditButton.setText( tempPromptEdtBtnText );
                currentValueEditButton.setToolTipText( tempEditBtnToolTip );
            }

            // Both value rows are laid out again after the button text changed.
            this.value2PickerPanel.invalidate();
            this.value1PickerPanel.invalidate();
            this.value2PickerPanel.validate();
            this.value1PickerPanel.validate();

            doValuesSelected( getSelectedValues() );
        }
        else if( source == this.itemSelecter ) {

            // Selecting the first entry fires its own action event, which does the work for the
            // real item.
            if( this.itemSelecter.getSelectedItem() == divider ) {
                this.itemSelecter.setSelectedIndex( 0 );
                return;
            }

            // The popup is closed before the update, which may be slow.
            this.itemSelecter.hidePopup();

            // This updates all the qualifiers conditions etc.
            setCursorState( true );
            doItemSelected( ((JComboBox)source).getSelectedItem() );
            setCursorState( false );
        }
        else if( source == this.qualifierSelecter ) {

            // Events raised while the combo box is disabled, such as from programmatic selection,
            // are ignored.
            if( this.qualifierSelecter.isEnabled() == true ) {

                if( this.qualifierSelecter.getSelectedItem() == divider ) {
                    this.qualifierSelecter.setSelectedIndex( 0 );
                    return;
                }

                doQualifierSelected( ((JComboBox)source).getSelectedItem() );
            }
        }
        else if( source == this.conditionSelecter ) {
            doConditionSelected( ((JComboBox)source).getSelectedItem() );
        }
        else if( source == this.qualifierEditButton ) {
            doLaunchQualifierEditor();
        }
        else if( source == this.itemEditButton ) {
            doLaunchFilterItemEditor();
        }
        else if( (source == this.value1EditButton) || (source == this.value2EditButton) ) {

            if( isPromptingForValues() == true ) {
                doLaunchPromptValueEditor( (JButton)source );
            }
            else {
                doLaunchExpressionValueEditor( (JButton)source );
            }
        }
        else if( (source == this.value1ComboBox.getEditor()) || (source == this.value2ComboBox.getEditor()) ) {
            // Enter was pressed in one of the editable combo box editors.
            doValuesSelected( getSelectedValues() );
        }
    }

    /**
     * Launches the item editor.
     *
     */
    private void doLaunchFilterItemEditor() {

        final FilterItemEditorInterface editor = this.model.getFilterItemEditor();

        if( editor != null ) {
            // The editor is told about the current selection before it is shown, and a cancelled
            // edit changes nothing.
            this.model.setFilterItemEditorInfo( getChangableSelectionModel() );

            editor.showEditor( Util.getParentAWTFrame( this ) );

            if( editor.isEditOK() == false ) return;

            try {
                final FilterItemInterface editedItem = this.model.applyFilterItemEditorChanges( getChangableSelectionModel() );

                if( editedItem != null ) {

                    // Each edited item is added only once. The list is rebuilt from the data
                    // source with all edited items above the divider, latest first.
                    if( this.filterItemEditorList.contains( editedItem ) == false ) {
                        this.filterItemEditorList.add( editedItem );

                        this.listOfItemsCBoxModel = getComboBoxModel( this.model.getDataSource().getFilterItemList(), this.filterItemEditorList );
                        this.itemSelecter.setModel( this.listOfItemsCBoxModel );
                    }

                    // Selecting the item fires an action event, which runs doItemSelected.
                    this.itemSelecter.setSelectedItem( editedItem );
                }
            } catch( DataRetrievalError dre ) {
                final String message = RB.getStringResource( RB_KEY, "dataRetrievalErrorTitle.ex.txt" );
                final String extendedToolTip = RB.getStringResource( RB_KEY, "dataRetrievalError.ex.txt" );
                showExceptionErrorMessageDialog( message, extendedToolTip, dre, true );
            }
        }
    }

    /**
     * Launches the Qualifier Edit Dialog box for generating qualifiers to be used in defining a filter.
     *
     */
    private void doLaunchQualifierEditor() {

        final QualifiersEditorInterface editor = this.model.getFilterQualifierEditor();

        if( editor != null ) {
            this.model.setFilterQualifierEditorInfo( getChangableSelectionModel() );

            editor.showEditor( Util.getParentAWTFrame( this ) );

            if( editor.isEditOK() == false ) return;

            final FilterQualifierInterface editedQualifier = this.model.applyFilterQualifierEditorChanges( getChangableSelectionModel() );

            if( editedQualifier != null ) {

                final List qualifierList = addToQualifierList( this.selectedItem, editedQualifier );

                final FilterQualifierListInterface qualifierListModel = (this.selectedItem != null) ? this.selectedItem.getQualifierList() : null;

                final List qualifierList1 = (qualifierListModel != null) ? qualifierListModel.getFilterQualifierList() : new ArrayList();
                this.listOfQualifiersCBoxModel = getComboBoxModel( qualifierList1, qualifierList );
                this.qualifierSelecter.setModel( this.listOfQualifiersCBoxModel );
                // Selecting the qualifier fires an action event, which is handled only while the
                // combo box is enabled.
                this.qualifierSelecter.setSelectedItem( editedQualifier );
            }
        }
    }

    /**
     * Launches the prompt value editor and processes the prompt data.
     *
     * @param e The edit button that was pressed.
     * @return True if the edit was accepted.
     */
    private boolean doLaunchPromptValueEditor( JButton e ) {
        boolean edited = false;

        final EditorInterface promptEditor = this.model.getPromptValueEditor();

        if( promptEditor != null ) {
            final boolean oldSelectionCompleteState = this.selectionComplete;
            final Frame rootFrame = Util.getParentAWTFrame( this );
            final FilterLogicTestNodeInterface payload = getChangableSelectionModel();
            // Role 0 is the first value and role 1 the second.
            final int editPromptRole = (e == this.value1EditButton) ? 0 : 1;
            this.model.setPromptValueEditorInfo( payload, editPromptRole );

            promptEditor.showEditor( rootFrame );

            if( promptEditor.isEditOK() ) {

                edited = true;

                final FilterValueInterface promptValue = this.model.applyPromptValueEditorChanges( payload, editPromptRole );
                final List tempTestValues = (payload != null) ? payload.getTestValuesList() : null;
                final ArrayList tempValues = (tempTestValues != null) ? new ArrayList( tempTestValues ) : null;

                if( promptValue != null ) {

                    // Add the prompt to the lists of the combo boxes.
                    if( (this.value1ComboBoxModel.getModel().contains( promptValue ) == false) ) {
                        // A new prompt is appended to both lists, so either value can use it.
                        this.value1ComboBoxModel.getModel().add( promptValue );
                        this.value1ComboBoxModel.refresh();
                    }

                    if( (this.value2ComboBoxModel.getModel() != null) &&
                        (this.value2ComboBoxModel.getModel().contains( promptValue ) == false) ) {
                        this.value2ComboBoxModel.getModel().add( promptValue );
                        this.value2ComboBoxModel.refresh();
                    }

                    if( e == this.value1EditButton ) {
                        this.value1ComboBox.setSelectedItem( promptValue );
                    }
                    else {
                        this.value2ComboBox.setSelectedItem( promptValue );
                    }

                    if( this.value1ComboBoxModel != null ) {
                        // A combo box is enabled only when a real prompt exists besides the
                        // placeholder.
                        final boolean enable = this.value1ComboBoxModel.getSize() > 1;
                        this.value1ComboBox.setEnabled( enable );
                    }

                    if( this.value2ComboBoxModel != null ) {
                        final boolean enable = this.value2ComboBoxModel.getSize() > 1;
                        this.value2ComboBox.setEnabled( enable );
                    }

                    this.selectedValues = getSelectedValues( );
                    doUpdateSelectionModelValues();
                    updateExpressionText();
                }

                this.selectionComplete = isSelectionComplete();

                if( oldSelectionCompleteState != this.selectionComplete ) firePropertyChange( "selectionComplete", oldSelectionCompleteState, this.selectionComplete );
            }
        }

        return edited;
    }

    /**
     * Launches the value expression editor.
     *
     * @param e The edit button that was pressed.
     * @return True if the edit was accepted.
     */
    private boolean doLaunchExpressionValueEditor( JButton e ) {
        boolean edited = false;
        final EditorInterface expressionEditor = this.model.getExpressionValueEditor();

        if( expressionEditor != null ) {
            final Frame rootFrame = Util.getParentAWTFrame( this );
            final FilterLogicEditableTestNodeInterface payload = getChangableSelectionModel();
            final int editExpressionRole = (e == this.value1EditButton) ? 0 : 1;
            this.model.setExpressionValueEditorInfo( payload, editExpressionRole );

            expressionEditor.showEditor( rootFrame );

            if( expressionEditor.isEditOK() ) {
                edited = true;

                // Editor changes are applied to a copy of the node, and its values reach the
                // selection model through setSelectedValues below.
                final DefaultFilterLogicTestNode newSelectionNode = new DefaultFilterLogicTestNode( payload );
                final FilterValueInterface expressionValue = this.model.applyExpressionValueEditorChanges( newSelectionNode, editExpressionRole );

                final List tempTestValues = (newSelectionNode != null) ?
                    newSelectionNode.getTestValuesList() :
                    null;
                final ArrayList newValues = (tempTestValues != null) ?
                    new ArrayList( tempTestValues ) :
                    null;

                if( expressionValue != null ) {
                    // The first edit button maps to picker 0 and the second to picker 1. The
                    // second button is visible only while the two-value row is shown.
                    final Object inputComponent = (e == this.value1EditButton) ?
                        this.valuePickers.get(0 ) :
                        this.valuePickers.get(1 );

                    if( inputComponent instanceof JComboBox ) {
                        this.usingUserDefinedValues = false;

                        final ArrayList exprEdits = (ArrayList)this.filterValueEditorListMap.get( this.selectedItem );

                        if( exprEdits == null ) {
                            final ArrayList exprEditsList = new ArrayList();
                            this.filterValueEditorListMap.put( this.selectedItem, exprEditsList );
                        }

                        updateValuePicker( false );
                        setSelectedValues( newValues );
                    }
                    else if( (inputComponent == this.value1TextField) ||
                             (inputComponent == this.value2TextField) ) {

                        if( e == this.value1EditButton ) {
                            this.value1TextField.setValueObject( expressionValue );
                        }
                        else {
                            this.value2TextField.setValueObject( expressionValue );
                        }

                        this.usingUserDefinedValues = true;
                        updateValuePicker( false );
                        setSelectedValues( newValues );
                    }
                    else if( (inputComponent == this.checkBoxTreePicker) ||
                             (inputComponent == this.checkBoxListPicker) ) {

                        // Editing a list value switches to text entry. The expression fills the
                        // first text field, and updateValuePicker then shows a single field
                        // because user-defined values are active.
                        this.usingUserDefinedValues = true;
                        this.value1TextField.setValueObject( expressionValue );
                        this.value2TextField.setValueObject( null );
                        updateValuePicker( false );
                        setSelectedValues( newValues );
                    }
                }
            }
        }

        return edited;
    }

    /**
     * Sets the enabled state of the FilterItem combobox.
     *
     * @param state The enabled state of the FilterItem combobox.
     */
    protected void setFilterItemSelectorEnabledState( boolean state ) {
        this.itemSelecter.setEnabled( state );
    }

    /**
     * Clears editor state info and empties the selected values from a value editor.
     *
     */
    private void clearFilterEditorExpressions() {
        this.ignoreDocumentEvents = true;

        // Remove all user edits.
        this.usingUserDefinedValues = false;
        this.value1TextField.setValueObject( null );
        this.value2TextField.setValueObject( null );

        if( isPromptingForValues() ) {

            if( this.value1ComboBox.getItemCount() > 0 ) {
                this.value1ComboBox.setSelectedIndex( 0 );
            }

            if( this.value2ComboBox.getItemCount() > 0 ) {
                this.value2ComboBox.setSelectedIndex( 0 );
            }
        }

        // A null argument is treated as an empty list.
        doValuesSelected( null );
        this.ignoreDocumentEvents = false;
    }

    /**
     * Processes event signalling that the value checkbox selection has changed.
     *
     * @param e The list selection event.
     */
    private void processListSelectionChangedEvent( ListSelectionEvent e ) {

        if( e.getSource() == this.checkBoxListPicker ) {
            doValuesSelected( getSelectedValues() );
        }
    }

    /**
     * Processes focus events for the name and description text fields.
     *
     * @param isGained Indicates whether the focus was gained or lost.
     * @param e The focus event.
     */
    private void processFocusEvent( boolean isGained, FocusEvent e ) {

        Object component = e.getSource();

        // Name and description are also committed on focus loss, in addition to every document
        // change.
        if( !isGained ) {

            if( component == this.nameTextField ) {
                doNameSelected( this.nameTextField.getText() );
            }
            else if( component == this.descriptionTextField ) {
                doDescSelected( this.descriptionTextField.getText() );
            }
        }
    }

    /**
     * Returns whether the panel meets the criteria for creating a filter.
     *
     * @return True if the filter is valid.
     */
    public boolean validateFilter() {
        final int filterCombinationCount = this.combinationsPanel.getFilterCount();

        // A name is required only while the name field is visible.
        if( this.nameTextField.isVisible() &&
            (isFilterNameRequired() && ((this.selectedName == null) || (this.selectedName.length() == 0))) ) {
            this.validationErrorMessage = RB.getStringResource( RB_KEY, "nameRequired.txt" );
            showIncompleteFilterErrorMessage();
            return false;
        }
        else if( filterCombinationCount > 0 ) {

            if( this.combinationsPanel.isEditing() ) {

                // Check to see if the current edit is complete
                if( !isSelectionComplete() ) {
                    final StringBuffer message = new StringBuffer();
                    message.append( RB.getStringResource( RB_KEY, "filterIncomplete.txt") );
                    message.append( "\n\n" );
                    message.append( RB.getStringResource( RB_KEY, "incompleteFilterEditMessage.txt") );
                    final String messageText = message.toString();
                    final String title = RB.getStringResource( "AdvancedFilterSelector.", "filterDialogTitle.txt");
                    final int option = showConfirmationMessageDialog( title, messageText, JOptionPane.OK_CANCEL_OPTION );

                    switch( option ) {
                        case JOptionPane.OK_OPTION:
                            break;
                        case JOptionPane.CANCEL_OPTION:
                            return false;
                    }
                }
                else {
                    // Ask whether the edited combination should be updated.
                    if( this.combinationsPanel.getEditTestNode().equals( getChangableSelectionModel() ) == false ) {

                        final String title = RB.getStringResource( "AdvancedFilterSelector.", "filterDialogTitle.txt");
                        final String messageString = RB.getStringResource( RB_KEY, "updateFilterMessage.txt");
                        final int option = showConfirmationMessageDialog( title, messageString, JOptionPane.YES_NO_CANCEL_OPTION );

                        // Yes validates the definition and applies the update. No leaves the
                        // combination as it was and accepts. Cancel moves focus to the incomplete
                        // part and refuses.
                        switch( option ) {
                            case JOptionPane.YES_OPTION:

                                if( validateFilterDefinition() == false ) {
                                    return false;
                                }

                                this.combinationsPanel.processUpdateAction();
                                break;
                            case JOptionPane.CANCEL_OPTION:
                                setFocusToIncompleteSelection();
                                return false;
                        }
                    }
                }
            }

            return true;
        }
        else {
            return validateFilterDefinition();
        }
    }

    /**
     * Returns whether the current filter definition is valid.
     *
     * @return True if the filter definition is complete and its values are valid.
     */
    public boolean validateFilterDefinition() {

        if( isSelectionComplete() == false ) {
            showIncompleteFilterErrorMessage();
            return false;
        }

        // Check to make sure that if its a between condition, that the value1 <= value2
        if( isPromptingForValues() == false &&
            isDateTimeFilterItem() &&
            (this.selectedCondition.getConditionArgumentCount() == 2) ) {
            Object minDateObject = this.selectedValues.get(0 );
            Object maxDateObject = this.selectedValues.get(1 );
            if( minDateObject instanceof FilterValueInterface )
                minDateObject = ((FilterValueInterface)minDateObject).getUnformattedValue();

            if( maxDateObject instanceof FilterValueInterface )
                maxDateObject = ((FilterValueInterface)maxDateObject).getUnformattedValue();

            // Equal start and end values pass, since only compareTo < 0 is rejected. Values that
            // are not Date objects after unwrapping are not compared at all.
            if( (minDateObject instanceof Date) &&(maxDateObject instanceof Date) ) {
                final int result = ((Date)maxDateObject).compareTo( (Date)minDateObject );
                if( result < 0 ) {
                    final String title = RB.getStringResource( RB_KEY, "invalidValue.txt");
                    final String message = RB.getStringResource( RB_KEY, "invalidStartEndValueMessage.txt");
                    showErrorDialog(title, message, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }

        if( validateValues() == false ) {
            return false;
        }

        return true;
    }

    /**
     * Returns the flag identifying whether the filter item has a date or time data type (item types 4, 5 and 6).
     *
     * @return True if the filter item has a date or time data type.
     */
    private boolean isDateTimeFilterItem() {

        if( this.selectedItem != null ) {
            final long dataType = this.selectedItem.getItemType();

            if( (dataType == 4L) ||
                (dataType == 5L) ||
                (dataType == 6L) ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the flag indicating whether the user interface is defining prompts for the values.
     *
     * @return True if prompt editing is allowed and the prompt option is selected.
     */
    private boolean isPromptingForValues() {
        return isPromptEditingAllowed() && this.promptRadioButton.isSelected();
    }

    /**
     * Returns the validation state of the filter values as determined by the model. Only single or dual values of
     * date or time items, or containing strings, are validated.
     *
     * @return True if the values are valid.
     */
    private boolean validateValues() {
        boolean isValueValid = true;

        if( isPromptingForValues() == false ) {
            final List filterValuesList  = getSelectedValues();
            final int valueCount = filterValuesList.size();
            final boolean hasSingleOrTwoValues = (valueCount == 1) || (valueCount == 2);

            // Only one or two values are validated, and only for date and time items or when a
            // value is a typed string.
            if( hasSingleOrTwoValues && (isDateTimeFilterItem() || (filterValuesList.get(0 ) instanceof String) ||
                                         ((valueCount == 2) && filterValuesList.get(1 ) instanceof String)) ) {

                try {
                    // The catch block resets the cursor itself, because it returns before the
                    // reset that follows the try.
                    setCursorState( true );
                    isValueValid = this.model.isValidFilter( getChangableSelectionModel() );
                } catch( FilterException fe ) {
                    String message = RB.getStringResource( RB_KEY, "invalidFilterValue.txt");

                    // String values of non-OLAP items may need quotes.
                    if( (this.selectedItem != null) && ((this.selectedItem.getItemType() == 3L) && (this.model.isOLAP() == false)) ) {

                        for( final Object sValue : filterValuesList ) {

                            if( needsQuoting( sValue ) == true ) {
                                message = message + " " + RB.getStringResource( RB_KEY, "stringMayNeedQuotes.txt");
                                break;
                            }
                        }
                    }

                    final String title = RB.getStringResource( RB_KEY, "invalidFilterValueTitle.ex.txt");
                    showExceptionErrorMessageDialog( title, message, fe, false );
                    setCursorState( false );
                    return false;
                }

                setCursorState( false );

                if( isValueValid == false ) {
                    final String title = RB.getStringResource( RB_KEY, "invalidFilterValueTitle.ex.txt");
                    final String message = RB.getStringResource( RB_KEY, "invalidFilterValue.txt");
                    showErrorDialog( title, message, JOptionPane.ERROR_MESSAGE );
                }
            }
        }

        return isValueValid;
    }

    /**
     * Returns the flag indicating the value is a string that is not enclosed in quotes.
     *
     * @param testValue The filter value to evaluate.
     * @return True if the value is a string that is not enclosed in single or double quotes.
     */
    private boolean needsQuoting( Object testValue ) {
        boolean addQuote = false;

        // Only strings can need quotes. "abc" gives true, "'abc'" and "\"abc\"" give false, and
        // the mismatched "'abc\"" or a lone "'" give true. Non-strings give false.
        if( testValue instanceof String ) {
            addQuote = true;
            final String text = (String)testValue;
            final int len = text.length();

            // check first char and last char for start and end quote
            if( len >= 2 && ((text.charAt( 0 ) == '\'' && text.charAt( len - 1 ) == '\'') || (text.charAt( 0 ) == '"' && text.charAt( len - 1 ) == '"')) ) addQuote = false;
        }

        return addQuote;
    }

    /**
     * Shows an error message indicating that the filter definition is incomplete.
     *
     */
    private void showIncompleteFilterErrorMessage() {
        String message = RB.getStringResource( RB_KEY, "filterIncompleteTitle.txt");

        if( this.errorDialogTitle != null ) {
            message = this.errorDialogTitle;
        }

        showErrorDialog( message, this.validationErrorMessage, JOptionPane.WARNING_MESSAGE );

        setFocusToIncompleteSelection();
    }

    /**
     * Sets the title of the incomplete filter error dialog.
     *
     * @param title The dialog title.
     */
    public void setErrorDialogTitle( String title ) {
        this.errorDialogTitle = title;
    }

    /**
     * Returns the title of the incomplete filter error dialog.
     *
     * @return The dialog title.
     */
    public String getErrorDialogTitle() {
        return this.errorDialogTitle;
    }

    /**
     * Shows an error/warning dialog.
     *
     * @param title The title of the error dialog.
     * @param message The validation error message.
     * @param messageType The message type code for use in the dialog box.
     */
    private void showErrorDialog( String title, String message, int messageType ) {
        final LabelView view = new LabelView();
        view.setPreferredSpanSize( new Dimension( 400, -1 ) );
        view.setText( message );

        JOptionPane.showMessageDialog( this, view, title, messageType );
    }

    /**
     * Shows an error message with the details of an exception.
     *
     * @param title The title of the error dialog.
     * @param message The message to display in the dialog.
     * @param throwable The exception.
     * @param useFullStackTrace Flag indicating whether the stack trace of the cause should be displayed or only the
     *            message of the root exception.
     */
    private void showExceptionErrorMessageDialog( String title, String message, Throwable throwable, boolean useFullStackTrace ) {

        if( this.filterErrorPanel == null ) {
            this.filterErrorPanel = new ErrorPanel( this );
        }

        this.filterErrorPanel.setErrorMessage( message );
        this.filterErrorPanel.setErrorDetails( getExceptionDetails( throwable, useFullStackTrace ) );
        JOptionPane.showMessageDialog( this, this.filterErrorPanel, title, JOptionPane.ERROR_MESSAGE );
    }

    /**
     * Returns the details about an exception.
     *
     * @param throwable The exception.
     * @param useFullStackTrace Flag indicating whether the stack trace of the cause should be returned or only the
     *            message of the root exception.
     */
    private String getExceptionDetails( Throwable throwable, boolean useFullStackTrace ) {
        String exceptionDetails = "";

        if( useFullStackTrace == true ) {
            // The full trace is that of the cause, not of the exception itself. Without a cause
            // the details are empty, and ErrorPanel hides them.
            final Throwable throwableToUse = throwable.getCause();

            if( throwableToUse != null ) {
                StringWriter strWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter( strWriter );
                throwableToUse.printStackTrace( printWriter );
                exceptionDetails = strWriter.toString();
            }
        }
        else {
            // Otherwise only the root exception's message is shown, falling back to the
            // exception's own message.
            final Throwable throwableToUse = ChainedException.getRootException( throwable );

            exceptionDetails = (throwableToUse != null) ?  throwableToUse.getMessage() : throwable.getMessage();
        }

        return exceptionDetails;
    }

    /**
     * Shows a warning confirmation message dialog.
     *
     * @param title The title of the dialog.
     * @param message The message.
     * @param messageType The option type of the dialog.
     */
    private int showConfirmationMessageDialog( String title, String message, int messageType ) {
        final LabelView view = new LabelView();
        view.setPreferredSpanSize( new Dimension( 400, -1 ) );
        view.setText( message );

        return JOptionPane.showConfirmDialog( this, view, title, messageType, JOptionPane.WARNING_MESSAGE );
    }

    /**
     * Returns whether a filter name is required to define a filter.
     *
     * @return True if a filter name is required to define a filter.
     */
    public boolean isFilterNameRequired() {
        return this.filterNameRequired;
    }

    /**
     * Sets whether a filter name is required to define a filter.
     *
     * @param filterNameRequired The flag indicating whether a filter name is required to define a filter.
     */
    public void setFilterNameRequired( boolean filterNameRequired ) {
        this.filterNameRequired = filterNameRequired;
    }

    /**
     * Returns the selected name.
     *
     * @return The displayed name of the selected filter.
     */
    public String getSelectedName() {
        return this.selectedName;
    }

    /**
     * Sets the name to be displayed in the filter definition panel.
     *
     * @param name The new filter name.
     */
    public void setSelectedName( String name ) {
        final String oldname = this.selectedName;

        // Only a non-null name equal to the current one is skipped; null is applied every time.
        if( (name != null) && (oldname != null) && oldname.equals( name ) ) return;

        this.selectedName = name;

        // setText runs the document listener synchronously. doNameSelected therefore stores the
        // field text, fires selectedName and sets the model label before the two lines below do
        // the same again.
        this.nameTextField.setText( name );
        firePropertyChange( "selectedName", oldname, name );

        this.model.setFilterLabel( this.selectedName );
    }

    /**
     * Processes a name selection event.
     *
     * @param value The filter name to assign to the filter.
     */
    private void doNameSelected( Object value ) {
        String aname = null;

        if( value != null ) {
            aname = (String)value;
        }

        final String oldname = getSelectedName();
        this.selectedName = aname;
        firePropertyChange( "selectedName", oldname, aname );

        this.model.setFilterLabel( this.selectedName );
    }

    /**
     * Returns the filter description.
     *
     * @return the filter description.
     */
    public String getSelectedDesc() {
        return this.selectedDesc;
    }

    /**
     * Controls the visible state of the name and description components.
     *
     * @param isNameDescVisible Flag indicating whether the name and description components should be visible.
     */
    public void setNameDescriptionVisible( boolean isNameDescVisible ) {

        if( isNameDescVisible != this.isNameDescVisible ) {
            this.isNameDescVisible = isNameDescVisible;
            this.nameTextField.setVisible( isNameDescVisible );
            this.nameLabel.setVisible( isNameDescVisible );
            this.descriptionTextField.setVisible( isNameDescVisible );
            this.descriptionLabel.setVisible( isNameDescVisible );
            // The new height takes effect the next time updateValuePicker sizes the picker panels.
            this.valuePickerPreferredHeight = isNameDescVisible ? 150 : 100;
            // Re-cached because getPreferredSize returns the stored value.
            this.preferredSize = super.getPreferredSize();
        }
    }

    /**
     * Sets the filter description.
     *
     * @param desc the filter description.
     */
    public void setSelectedDesc( String desc ) {
        final String oldDesc = this.selectedDesc;

        if( (desc != null) && (oldDesc != null) && oldDesc.equals( desc ) ) return;

        this.selectedDesc = desc;
        // As with the name, setText runs doDescSelected through the document listener before the
        // event and model update below.
        this.descriptionTextField.setText( desc );
        firePropertyChange( "selectedDesc", oldDesc, desc );

        this.model.setFilterDescription( this.selectedDesc );
    }

    /**
     * Processes the description event.
     *
     * @param value The filter description.
     */
    private void doDescSelected( Object value ) {
        String adesc = null;

        if( value != null ) {
            adesc = (String)value;
        }

        final String olddesc = getSelectedDesc();
        this.selectedDesc = adesc;
        firePropertyChange( "selectedDesc", olddesc, adesc );
        this.model.setFilterDescription( this.selectedDesc );
    }

    /**
     * Forwards the selectionComplete property changes of the date and time value picker.
     *
     * @param e The {@code PropertyChangeEvent} object.
     */
    public void propertyChange( PropertyChangeEvent e ) {
        final Object source = e.getSource();
        final String propName = e.getPropertyName();

        // Forwarded unchanged; this panel's own selectionComplete field is not updated here.
        if( (source == this.dateTimeValuePicker) && (propName != null) && propName.equals( "selectionComplete" ) ) {
            firePropertyChange( "selectionComplete", e.getOldValue(), e.getNewValue() );
        }
    }

    /**
     * Returns the string enclosed in single quotes, with embedded single quotes doubled.
     *
     * @param value The string value.
     * @return The SQL string.
     */
    private String quoteSQLString( String value ) {
        if( value == null ) return value;

        final StringBuffer buffer = new StringBuffer( value );

        // Each quote is doubled and the loop steps over the inserted copy, so it's becomes
        // 'it''s'. An empty string becomes '' and null is returned unchanged.
        for( int i = 0; i < buffer.length(); i++ ) {

            if( buffer.charAt( i ) == '\'' ) {
                buffer.insert( i, '\'' );
                i++;
            }
        }

        buffer.append( '\'' );
        buffer.insert( 0, '\'' );
        return buffer.toString();
    }

    /**
     * Returns the value used for displaying the filter value in lists and expressions.
     *
     * @param rule The filter value to use to get a display value.
     * @return The displayed value string.
     */
    private String getFilterValueDisplayValue(FilterValueInterface rule ) {
        final String formattedValue = rule.getFormattedValue();
        final Object unformattedValue = rule.getUnformattedValue();

        // Prompts show their unformatted value as text, or else the formatted one, and skip the
        // quoting and the pattern below.
        if( this.model.isPromptedValue(rule) ) return (unformattedValue != null) ?
            unformattedValue.toString() :
            ((formattedValue == null) ?
             null :
             formattedValue);
        final long dataType = rule.getDataType();
        String unformattedValueString = (unformattedValue == null) ? "" : unformattedValue.toString().trim();

        if( (this.model != null) && (this.model.isQuotedValue(rule) == true) ) {
            unformattedValueString = quoteSQLString( unformattedValueString );
        }

        // Formatted value first, unformatted value in brackets. Formatted "1,000" with unformatted
        // 1000 gives "1,000    [1000]", and a quoted string value gives "abc    ['abc']".
        // MessageFormat renders a null formatted value as "null".
        String pattern = "{0}    [{1}]";

        // Date and time values only show the formatted value.
        if( ((dataType == 4L) ||
             (dataType == 5L) ||
             (dataType == 6L)) &&
            ((unformattedValue instanceof Double ) == false) &&
            (unformattedValueString.equals( "." ) == false) )
        {
            // Item types 4, 5 and 6 show only the formatted value, except when the unformatted
            // value is a Double or the string ".", which keep the bracketed form.
            pattern = "{0}";
        }

        return MessageFormat.format( pattern, formattedValue, unformattedValueString );
    }

    /**
     * The split pane drawing a 3D divider.
     */
    public static class SelectorSplitPane extends JSplitPane {
        private final AdvancedFilterSelectorPanel owner;


        public SelectorSplitPane( AdvancedFilterSelectorPanel owner, int direction ) {
            super( direction );
            this.owner = owner;

        }

        public void paintChildren( Graphics g ) {
            // The divider is painted after the children so it stays on top. With no bottom
            // component nothing is drawn.
            super.paintChildren( g );

            // In the vertical splits used here, the divider location is a y offset, so the bar
            // spans the full width.
            final int dX = this.getDividerLocation();
            final int x0 = 0;

            if( this.getBottomComponent() != null ) {
                g.setColor( SystemColor.control );
                g.fillRect( x0, dX, this.getWidth(), this.getDividerSize() );
                g.setColor( SystemColor.controlLtHighlight );
                g.drawLine( x0, dX+this.getDividerSize(), x0, dX );
                g.drawLine( x0, dX, this.getWidth()-1, dX );
                g.setColor( SystemColor.controlShadow );
                g.drawLine( this.getWidth()-1, dX, this.getWidth()-1, dX+this.getDividerSize() );
                g.drawLine( this.getWidth()-1, dX+this.getDividerSize(), x0, dX+this.getDividerSize() );
            }
        }

    }

    /**
     * The panel used to show error messages and their details.
     *
     */
    public static class ErrorPanel extends JPanel {
        JLabel errorMessage;
        JTextArea errorPanelDetailsTextArea;
        JLabel detailsLabel;
        JScrollPane scroller;

        public ErrorPanel(AdvancedFilterSelectorPanel owner ) {

            final AutoSizingGridLayout layout = new AutoSizingGridLayout( 3, 1, 5, 5, true, true, true );
            layout.setIgnoreSizeOfNonVisibleComponents( true );
            this.setLayout( layout );

            // The label describing the error.
            this.errorMessage = new JLabel();
            this.add( this.errorMessage );

            // The details title
            this.detailsLabel = new JLabel( RB.getStringResource( RB_KEY, "details.txt") );
            this.add( this.detailsLabel );

            // The error details.
            this.errorPanelDetailsTextArea = new JTextArea(6, 40 );
            this.errorPanelDetailsTextArea.setLineWrap( true );
            this.errorPanelDetailsTextArea.setBackground( SystemColor.control );
            this.errorPanelDetailsTextArea.setWrapStyleWord( true );
            this.errorPanelDetailsTextArea.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
            this.errorPanelDetailsTextArea.setCaretPosition( 0 );
            this.errorPanelDetailsTextArea.setEditable( false );

            this.scroller = new JScrollPane(errorPanelDetailsTextArea );
            this.add( this.scroller );
        }

        /**
         * Sets the error message.
         *
         * @param message The error message.
         */
        public void setErrorMessage( String message ) {
            this.errorMessage.setText( message );
        }

        /**
         * Sets the error details. The details components are hidden if there are no details.
         *
         * @param text The error details.
         */
        public void setErrorDetails( String text ) {

            // Empty or null details hide the label, the text area and its scroller.
            if( (text != null) && (text.length() != 0) ) {
                this.errorPanelDetailsTextArea.setVisible( true );
                this.scroller.setVisible( true );
                this.detailsLabel.setVisible( true );
                this.errorPanelDetailsTextArea.setEditable( true );
                this.errorPanelDetailsTextArea.setText( text );
                this.errorPanelDetailsTextArea.setEditable( false );
                // The caret moves to the start so that the scroller shows the top of the text.
                this.errorPanelDetailsTextArea.setCaretPosition( 0 );
            }
            else {
                this.errorPanelDetailsTextArea.setVisible( false );
                this.scroller.setVisible( false );
                this.detailsLabel.setVisible( false );
            }
        }

    }

    /**
     * The text field used to show filter values.
     *
     */
    static class ValueTextField extends JTextField {
        protected Object valueObject;
        private final AdvancedFilterSelectorPanel owner;

        public ValueTextField(AdvancedFilterSelectorPanel owner ) {
            this.owner = owner;
            setValueObject( null );
        }

        /**
         * Sets the value object and shows its text.
         *
         * @param value The value object to set.
         */
        public void setValueObject( Object value ) {
            this.valueObject = value;
            String text = "";
            boolean isEditable = true;

            // Prompts show their formatted value. Other values show the unformatted value, or else
            // the formatted one, and are read-only when the model reports an edited expression
            // value. Strings are shown as they are, and anything else as empty text.
            if( value instanceof FilterValueInterface ) {
                final Object unformattedValue = ((FilterValueInterface)value).getUnformattedValue();

                if( this.owner.model.isPromptedValue(value) ) {
                    text = ((FilterValueInterface)value).getFormattedValue();
                }
                else {
                    final Object value1 = ((FilterValueInterface)value).getUnformattedValue();
                    text = ((value1 == null) ? ((FilterValueInterface)value).getFormattedValue() : value1.toString() );
                    isEditable = (value == null) ? true : owner.model.isEditedExpressionValue(value) == false;
                }
            }
            else if( value instanceof String ) {
                text = (String)value;
            }

            // Sets the owner's shared flag and always leaves it false afterwards, whatever its
            // value was before the call. A caller that set ignoreDocumentEvents first finds it
            // cleared once this returns.
            this.owner.ignoreDocumentEvents = true;
            this.setText( text );
            this.setEditable( isEditable );
            this.owner.ignoreDocumentEvents = false;
        }

        /**
         * Returns the value object.
         *
         * @return The value object.
         */
        public Object getValueObject() {
            return this.valueObject;
        }
    }

    /**
     * The editor used by the value combo boxes.
     *
     */
    public class ValueComboBoxEditor implements ComboBoxEditor {
        protected JTextField editor;
        private Object oldValue;

        public ValueComboBoxEditor() {
            this.editor = new JTextField( "" );
        }

        public Component getEditorComponent() {
            return this.editor;
        }

        public void setItem( Object value ) {
            String text = "";
            boolean isEditable = true;

            if( value instanceof FilterValueInterface ) {
                final FilterValueInterface filterValue = (FilterValueInterface)value;
                final Object unformattedValue = filterValue.getUnformattedValue();
                final String formattedValue = filterValue.getFormattedValue();

                // Date and time items prefer the formatted value, and the editor is always
                // read-only for them.
                if( isDateTimeFilterItem() ) {
                    if( formattedValue != null ) {
                        text = formattedValue;
                    }
                    else if( unformattedValue != null ) {
                        text = unformattedValue.toString().trim();
                    }
                }
                else {

                    if( unformattedValue != null ) {
                        text = unformattedValue.toString().trim();

                        if( (AdvancedFilterSelectorPanel.this.model != null) && (AdvancedFilterSelectorPanel.this.model.isQuotedValue(
                                 filterValue) == true) ) {
                            text = quoteSQLString( text );
                        }
                    }
                    else {
                        text = ((FilterValueInterface)value).getFormattedValue();
                    }

                    isEditable = (value == null) ? true : model.isEditedExpressionValue(value) == false;
                }

                // Falls back to the value's own text when neither form exists.
                if( text == null ) {
                    text = value.toString();
                }
            }
            else if( value != null ) {
                text = value.toString();
            }

            final String selectedText = text.trim();
            ignoreDocumentEvents = true;
            this.editor.setText( selectedText );
            ignoreDocumentEvents = false;

            if( isDateTimeFilterItem() ) {
                isEditable = false;
            }

            this.editor.setEditable( isEditable );

            // set focus so can type in editable field w/out problems.
            if( this.editor.hasFocus() ) {
                this.editor.setFocusable( false );
                this.editor.setFocusable( true );
                this.editor.requestFocus();
            }

            // Kept so that getItem can return the original object when the text is unchanged.
            this.oldValue = value;
        }

        public Object getItem() {
            Object returnValue = null;

            // A read-only editor always returns the original object.
            if( this.editor.isEditable() == false ) {
                returnValue = this.oldValue;
            }
            else {
                returnValue = this.editor.getText();

                // Return the original value if the text was not changed.
                if( (this.oldValue instanceof FilterValueInterface) ) {
                    Object unformattedValue = ((FilterValueInterface)this.oldValue).getUnformattedValue();
                    String deplicateValue = (unformattedValue == null) ? ((FilterValueInterface)this.oldValue).getFormattedValue() : unformattedValue.toString();

                    deplicateValue = deplicateValue.trim();

                    if( (AdvancedFilterSelectorPanel.this.model != null) && (AdvancedFilterSelectorPanel.this.model.isQuotedValue(
                             this.oldValue) == true) ) {
                        deplicateValue = quoteSQLString( deplicateValue );
                    }


                     // Unchanged text returns the original object. With unformatted value 42, both
                     // "42" and " 42 " return the original, while "43" returns the string "43".
                     // When the model quotes the value, "'abc'" returns the original and "abc"
                     // returns the plain string.
                     returnValue = ((String)returnValue).trim().equals( deplicateValue ) ?
                                    this.oldValue : returnValue;
                }
            }

            return returnValue;
        }

        public void selectAll() {
            this.editor.selectAll();
            this.editor.requestFocus();
        }

        public void addActionListener( ActionListener l ) {
            this.editor.addActionListener( l );
        }

        public void removeActionListener( ActionListener l ) {
            this.editor.removeActionListener( l );
        }

    }

    /**
     * The renderer of the value combo boxes.
     */
    static class ComboBoxValueRenderer extends DefaultListCellRenderer {
        private final AdvancedFilterSelectorPanel owner;

        ComboBoxValueRenderer( AdvancedFilterSelectorPanel owner ) {
            super();
            this.owner = owner;
        }

        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
            final Component renderer = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

            if( value instanceof FilterValueInterface ) {
                // Combo box entries are trimmed, whereas the check box list shows the same text
                // untrimmed.
                final String displayValue = this.owner.getFilterValueDisplayValue((FilterValueInterface) value ).trim();
                this.setText( displayValue );
            }

            return renderer;
        }

    }

    /**
     * The check box list renderer used to show filter values.
     *
     */
    static class CheckBoxValueRenderer extends CheckBoxListCellRenderer {
        private final AdvancedFilterSelectorPanel owner;

        CheckBoxValueRenderer( AdvancedFilterSelectorPanel owner ) {
            super();
            this.owner = owner;
        }

        /**
         * Returns the renderer component with the display text of the value.
         *
         * @param list The model JList.
         * @param value The model value object.
         * @param index The specific index associated with the value.
         * @param isSelected Flag indicating whether the row is selected.
         * @param hasFocus Flag indicating whether the row has the user's focus.
         * @return The component used to display the value.
         */
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean hasFocus ) {
            final Component renderer = super.getListCellRendererComponent( list, value, index, isSelected, hasFocus );

            if( value instanceof FilterValueInterface ) {
                final String displayable = this.owner.getFilterValueDisplayValue((FilterValueInterface) value );
                this.checkBox.setText( displayable );
            }

            return renderer;
        }

    }

    /**
     * Listens to focus changes of the name and description text fields.
     */
    private class InnerFocusListener implements FocusListener {

        public void focusGained( FocusEvent e ) {
            processFocusEvent( true, e );
        }

        public void focusLost( FocusEvent e ) {
            processFocusEvent( false, e );
        }
    }

    /**
     * The combobox cell renderer showing a hint when nothing is selected.
     *
     */
    static class HintCellRenderer extends BasicComboBoxRenderer {
        public String hint = null;

        public HintCellRenderer( AdvancedFilterSelectorPanel owner, String text ) {
            super();

            if( text != null ) {
                this.hint = text;
            }
        }

        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
            super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

            // The hint appears only in the closed combo box display (index -1) while nothing is
            // selected.
            if( (this.hint != null) && (value == null) && (index == -1) ) {
                this.setText( this.hint );
            }

            return this;
        }
    }

    /**
     * Provides methods for listening to the changes to a checkbox list.
     *
     */
    private class InnerListSelectionListener implements ListSelectionListener {

        public void valueChanged( ListSelectionEvent e ) {

            if( e.getSource() == checkBoxListPicker ) {
                processListSelectionChangedEvent( e );
            }
        }
    }

    /**
     * Listens to the changes of the text field documents.
     *
     */
    private class InnerDocumentListener implements DocumentListener {

        public void insertUpdate( DocumentEvent e ) {
            processDocumentEvent( e );
        }

        public void removeUpdate( DocumentEvent e ) {
            processDocumentEvent( e );
        }

        public void changedUpdate( DocumentEvent e ) {
            processDocumentEvent( e );
        }

        protected void processDocumentEvent( DocumentEvent e ) {

            // Programmatic text updates set this flag so they are not treated as user input.
            if( ignoreDocumentEvents == true ) return;

            final Document doc = e.getDocument();

            if( (doc == value1TextField.getDocument()) || (doc == value2TextField.getDocument()) ) {

                if( doc == value1TextField.getDocument() ) {
                    // Typing replaces the stored object with the raw text, so a
                    // FilterValueInterface previously shown in the field is dropped from the
                    // selection.
                    value1TextField.valueObject = value1TextField.getText();
                }
                else {
                    value2TextField.valueObject = value2TextField.getText();
                }

                final List values = getSelectedValues();
                doValuesSelected( values );
            }
            else {

                if( doc == nameTextField.getDocument() ){
                    doNameSelected( nameTextField.getText());
                }

                else if( doc == descriptionTextField.getDocument()){
                    doDescSelected( descriptionTextField.getText());
                }

                else{
                    // the document of a combo box editor
                    final List values = getSelectedValues();
                    doValuesSelected( values );
                }
            }
        }
    }

    private class InnerActionListener implements ActionListener {
        public InnerActionListener() {
        }

        public void actionPerformed( ActionEvent e ) {
            processActionListenerEvent( e );
        }
    }

    /**
     * Listens to the selection of the value mode radio buttons.
     *
     */
    private class InnerItemListener implements ItemListener {

        public void itemStateChanged( ItemEvent e )
        {

            if( e.getID() == ItemEvent.ITEM_STATE_CHANGED ) {

                // Each switch fires DESELECTED for the old button and SELECTED for the new one;
                // only the latter acts.
                if( e.getStateChange() == ItemEvent.SELECTED ) {
                    final Object source = e.getSource();

                    if( source == promptRadioButton ) {
                        usingUserDefinedValues = false;
                        value1EditButton.setText( createPromptButtonText );
                        value1EditButton.setToolTipText( createPromptToolTipText );
                        value2EditButton.setText( createPromptButtonText );
                        value2EditButton.setToolTipText( createPromptToolTipText );

                        if( settingSelectionModel == false ) {
                            updateValuePicker( false );
                        }

                        // Both prompt combo boxes start on the placeholder.
                        if( value1ComboBox.getItemCount() > 0 ) {
                            value1ComboBox.setSelectedIndex( 0 );
                        }

                        if( value2ComboBox.getItemCount() > 0 ) {
                            value2ComboBox.setSelectedIndex( 0 );
                        }

                        final List list = getSelectedValues();
                        doValuesSelected( list );
                        selectionComplete = isSelectionComplete();
                        firePropertyChange( "selectionComplete", !selectionComplete, selectionComplete );
                    }
                    else if( source == valueRadioButton ) {
                        usingUserDefinedValues = false;
                        setComponentMnemonics( RB.getStringResource( RB_KEY, "value1edit.txt") ,value1EditButton );
                        setComponentMnemonics( RB.getStringResource( RB_KEY, "value2edit.txt") ,value2EditButton );
                        value1EditButton.setToolTipText( editValueToolTipText );
                        value2EditButton.setToolTipText( editValueToolTipText );

                        if( settingSelectionModel == false ) {
                            setCursorState( true );
                            updateValuePicker( false );
                            setCursorState( false );
                        }

                        setSelectedValues( null );
                        final boolean oldSelectionCompleteState = selectionComplete;
                        selectionComplete = isSelectionComplete();

                        if( oldSelectionCompleteState != selectionComplete ) firePropertyChange( "selectionComplete", oldSelectionCompleteState, selectionComplete );
                    }
                    else if( source == dateTimeValuePickerRadioButton ) {
                        // Set before the rebuild, which reads it to choose the date picker.
                        usingUserDefinedValues = true;
                        setComponentMnemonics( RB.getStringResource( RB_KEY, "value1edit.txt") ,value1EditButton );
                        setComponentMnemonics( RB.getStringResource( RB_KEY, "value2edit.txt") ,value2EditButton );
                        value1EditButton.setToolTipText( editValueToolTipText );
                        value2EditButton.setToolTipText( editValueToolTipText );

                        if( settingSelectionModel == false ) {
                            setCursorState( true );
                            updateValuePicker( false );
                            setCursorState( false );
                        }

                        setSelectedValues( null );
                        final boolean oldSelectionCompleteState = selectionComplete;
                        selectionComplete = isSelectionComplete();

                        if( oldSelectionCompleteState != selectionComplete ) firePropertyChange( "selectionComplete", oldSelectionCompleteState, selectionComplete );
                    }
                }
            }
        }
    }

    /**
     * Provides methods for listening to the checkbox tree.
     *
     */
    private class InnerTreeSelectionListener implements TreeSelectionListener {

        public void valueChanged( TreeSelectionEvent e ) {
            // The listener sits on the checked-paths model, so it follows the check boxes, not the
            // tree's row selection.
            final List list = getSelectedValues();
            doValuesSelected( list );
        }
    }
}
