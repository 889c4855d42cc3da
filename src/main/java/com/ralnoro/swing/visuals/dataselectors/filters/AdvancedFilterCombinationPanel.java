/*
 * Shows the conditions of an AdvancedFilterModelInterface as rows of a two-column table: the
 * condition text, and the AND/OR link from that row to the next. It also offers buttons to add,
 * update, edit, delete, negate, group, split, reorder and relink those conditions. Every button
 * goes through one InnerActionListener, which changes the model's selection tree and then usually
 * calls FilterTableModel.updateRows to rebuild the rows, enableButtons to recompute button states
 * from the row selection, and updateExpressionText to send the formatted expression to the filter
 * definition panel. The fields isEditing, editTestNode and editFilterIndex track the condition
 * copied into the definition panel for Update. The field ignoringTableChanges mutes the selection
 * listener while rows are rebuilt. setModel must supply a model before the table, selection, item
 * and property listeners run, because their handlers use model without checking it for null.
 */
package com.ralnoro.swing.visuals.dataselectors.filters;

import com.ralnoro.dataselectors.filters.AdvancedFilterModelInterface;
import com.ralnoro.dataselectors.filters.DefaultFilterLogicTestNode;
import com.ralnoro.dataselectors.filters.FilterLogicEditableTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.SimpleFilterLogicTreeInterface;
import com.ralnoro.dataselectors.filters.Util;
import com.ralnoro.swing.visuals.LabelView;
import com.ralnoro.swing.visuals.tableview.DefaultTableCellEditor;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.swing.visuals.util.LayoutConstants;
import com.ralnoro.visuals.AutoSizingGridLayout;
import com.ralnoro.visuals.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**  Panel listing the filter conditions and the buttons that combine, group and reorder them.
 */
public class AdvancedFilterCombinationPanel extends JComponent implements LayoutConstants, PropertyChangeListener
{
    /**
     * Passed as the first argument to every RB.getStringResource lookup in this class, together
     * with a key such as "andLabel.txt".
     */
    public static final String RB_KEY = "AdvancedFilterCombinationPanel.";
    
    
    /**
     * Static, so it affects every instance; when true, the Add and Edit branches of
     * InnerActionListener print node details to standard output.
     */
    private static boolean debug = false;
    /**
     * Null until setModel runs. The model keeps a cursor: getSelection() returns the node at the
     * cursor last set by setSelectionCursor, so every read here first moves the cursor, and
     * several helpers leave it moved.
     */
    protected AdvancedFilterModelInterface     model;

    protected TableView                 filterTable;
    /**
     * Rows are never edited one by one; updateRows throws them all away and rebuilds them from the
     * model's tree. The only exception is the AND/OR branch, which writes column 1 directly.
     */
    protected FilterTableModel          filterTableModel;
    /**
     * combinationsPanel, labelPanel and groupMessagePanel are the three children of this
     * component, in that order; setCombinationsVisible removes them and adds them back by index.
     */
    protected JPanel                    combinationsPanel;
    protected JPanel                    labelPanel;
    protected JPanel                    groupMessagePanel;
    /**
     * Holds Add, Update and the combinations button; it is never added to this component and is
     * handed out by getCombinationsButtonPanel for a parent to place.
     */
    protected JPanel                    upperButtonPanel;
    protected JButton                   andButton;
    protected JButton                   orButton;
    protected JButton                   notButton;
    protected JButton                   groupButton;
    protected JButton                   splitButton;
    protected JButton                   upButton;
    protected JButton                   downButton;
    protected JButton                   editButton;
    protected JButton                   deleteButton;
    protected JButton                   addButton;
    protected JButton                   updateButton;
    protected JButton                   combinationsButton;
    /**
     * foldIcon goes on the combinations button while the combinations are shown, and unfoldIcon
     * while they are folded away.
     */
    protected Icon                      foldIcon, unfoldIcon;
    protected String                    andLabel;
    protected String                    orLabel;
    private static final String         closeCombinationsToolTipText = 
                                            RB.getStringResource(RB_KEY, "closeCombinationsToolTip.txt"); 
    private static final String         openCombinationsToolTipText = 
                                            RB.getStringResource(RB_KEY, "openCombinationsToolTip.txt"); 

    
    /**
     * Cell editor for column 1, holding andStr and orStr; InnerItemListener turns its selection
     * into an "AND" or "OR" token on the tree.
     */
    protected JComboBox                 groupComboBoxEditor;

    /**
     * The editor for a single condition. This panel gives it copies of nodes through
     * setSelectionModel and reads its on-screen node back through getChangableSelectionModel.
     */
    protected AdvancedFilterSelectorPanel filterDefinitionPanel;

    protected JLabel                    filterTableTitleLabel;

    protected JScrollPane               scrollPane;
    
    /**
     * Taken from the table's row model in addListeners; its minimum and maximum selection indexes
     * are the rows that the buttons act on.
     */
    protected ListSelectionModel        filterTableRowSelectionModel;
    
    /**
     * Set by Edit, and by FilterTableModel.setModel when exactly one editable row exists; cleared
     * by Add, Update and Delete. propertyChange enables Update only while it is true.
     */
    private boolean isEditing;
    private int editFilterIndex;
    /**
     * This is the model's own node, not the copy shown on screen. Update finds its current row by
     * identity through getSelectionIndex, so it is still found after the rows are reordered.
     */
    private FilterLogicTestNodeInterface editTestNode;  // For editing
    
    /**
     * True only inside updateRows, so that the selection events caused by removeRow and addRow do
     * not run enableButtons against a half-built table.
     */
    private boolean ignoringTableChanges;
    
    

    /**
     * Display text for the two relations, also used as the combo box items; they are turned into
     * the literal tokens "AND" and "OR" before being stored in the tree.
     */
    private static final String andStr, orStr;
    static {
        andStr = com.ralnoro.dataselectors.filters.RB.getStringResource("Util.", "Boolean.AND.Label.txt");
        orStr = com.ralnoro.dataselectors.filters.RB.getStringResource("Util.", "Boolean.OR.Label.txt");
    }

    /**
     * filterDefinitionPanel must be non-null, because createComponents calls setComponentMnemonics
     * on it.
     */
    public AdvancedFilterCombinationPanel (AdvancedFilterSelectorPanel filterDefinitionPanel)
    {
        super();

        this.filterDefinitionPanel = filterDefinitionPanel;
       
        // The labels and icons must be loaded before createComponents, which uses andLabel,
        // orLabel and unfoldIcon; addListeners must come after it, since it registers on the
        // components it creates.
        andLabel = RB.getStringResource(RB_KEY, "andLabel.txt");
        orLabel = RB.getStringResource(RB_KEY, "orLabel.txt");
        
        foldIcon = Resources.getImageIcon("Fold");
        unfoldIcon = Resources.getImageIcon("Unfold");
        
        createComponents();
        addListeners();
    }


    /** Create the Swing components that comprise the Advanced Filter Combination Panel
     */
    protected void createComponents()
    {
        // Build gui
        Dimension dim;

        filterTableTitleLabel = new JLabel(RB.getStringResource(RB_KEY, "filterComboTableTitle.txt"));
        filterTableTitleLabel.setName("filterTableTitleLabel");

        // Subclass of TableView that changes the keyboard handling while the relation combo box is
        // open, and takes over Tab.
        filterTable = new TableView()
        {
            // Handles a Down key press while the combo box editor is active. It opens the popup
            // and skips the table's own binding, so the row selection does not move under the open
            // editor.
            protected boolean processKeyBinding(KeyStroke stroke, KeyEvent evt, int condition, boolean pressed)
            {
                Component editorComponent = getEditorComponent();
                if (editorComponent!=null && editorComponent instanceof JComboBox) {
                    // The down arrow opens the combo box popup
                    if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
                        JComboBox editorComp = (JComboBox)this.editorComp;
                        if (!editorComp.isPopupVisible()) {
                            editorComp.showPopup();
                        }
                        // Reports the key as not handled and does not call super, so no table
                        // binding runs for Down while the combo box is editing.
                        return false;
                    }
                }
                return super.processKeyBinding(stroke, evt, condition, pressed);
            }

            // processComponentKeyEvent runs before the key bindings; a consumed Tab press
            // therefore never reaches the table's own Tab binding. Key typed and key released
            // events still pass through to super.
            public void processComponentKeyEvent(KeyEvent event) {

                if ((event.getKeyCode() == KeyEvent.VK_TAB) && (event.getID() == KeyEvent.KEY_PRESSED)) {
                    handleKeyEvent(event);
                } else {
                    super.processComponentKeyEvent(event);
                }

            } 

        };
        filterTableTitleLabel.setLabelFor(filterTable);
        filterTable.setColumnHeaderVisible(false);
        filterTable.setRowHeaderVisible(false);
        filterTable.setPopupMenuEnabled(false);
        filterTableModel = new FilterTableModel(this);
        filterTable.setModel(filterTableModel);
        // Multiple-interval selection lets a user select several rows for groupLeaves;
        // enableButtons turns on only Group when more than one row is selected.
        filterTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        filterTable.setAutoResizeMode(TableView.AUTO_RESIZE_LAST_COLUMN);
        filterTable.getTableHeader().setReorderingAllowed(false);

        // Column 0 holds the condition text and column 1 the relation combo box. Column 1 is
        // capped at 60, so with AUTO_RESIZE_LAST_COLUMN it cannot grow past that width.
        filterTable.getColumnModel().getColumn(0).setPreferredWidth(225);
        filterTable.getColumnModel().getColumn(1).setPreferredWidth(60);
        filterTable.setRowSelectionAllowed(true);
        
        filterTable.getColumnModel().getColumn(1).setMaxWidth(60);

        // Prepare the Group Switcher -- a combo box in the second table column
        groupComboBoxEditor = 
            new JComboBox() {
                public void actionPerformed(ActionEvent ev)
                {
                    super.actionPerformed(ev);
                }
            };
        // andStr is added first (index 0) and orStr second (index 1); InnerItemListener compares
        // the selected item by value, not by index.
        groupComboBoxEditor.addItem(andStr);
        groupComboBoxEditor.addItem(orStr);
        DefaultTableCellEditor editor = new DefaultTableCellEditor(groupComboBoxEditor);
        filterTable.getColumnModel().getColumn(1).setCellEditor(editor);

        scrollPane = new JScrollPane(filterTable);
        dim  = new Dimension(350, 64);
        scrollPane.setPreferredSize(dim);

        // And, Or, Not, Group and Split start disabled; enableButtons, which setModel and the
        // selection listener run, switches them on to suit the selected rows.
        andButton = new JButton();
        filterDefinitionPanel.setComponentMnemonics(andLabel, andButton);
        andButton.setToolTipText(RB.getStringResource(RB_KEY, "andToolTip.txt"));
        andButton.setEnabled(false);

        orButton = new JButton();
        filterDefinitionPanel.setComponentMnemonics(orLabel, orButton);
        orButton.setToolTipText(RB.getStringResource(RB_KEY, "orToolTip.txt"));
        orButton.setEnabled(false);

        notButton = new JButton();
        filterDefinitionPanel.setComponentMnemonics(RB.getStringResource(RB_KEY, "notLabel.txt"), notButton);
        notButton.setToolTipText(RB.getStringResource(RB_KEY, "notToolTip.txt"));
        notButton.setEnabled(false);

        groupButton = new JButton();
        filterDefinitionPanel.setComponentMnemonics(RB.getStringResource(RB_KEY, "groupLabel.txt"), groupButton);
        groupButton.setToolTipText(RB.getStringResource(RB_KEY, "groupToolTip.txt"));
        groupButton.setEnabled(false);

        splitButton = new JButton();
        filterDefinitionPanel.setComponentMnemonics(RB.getStringResource(RB_KEY, "splitLabel.txt"), splitButton);
        splitButton.setToolTipText(RB.getStringResource(RB_KEY, "splitToolTip.txt"));
        splitButton.setEnabled(false);

        // Up and Down carry only icons and tooltips, with no mnemonic text.
        upButton = new JButton(Resources.getImageIcon("UpArrow"));
        upButton.setToolTipText(RB.getStringResource(RB_KEY, "upToolTip.txt"));
        upButton.setEnabled(false);

        downButton = new JButton(Resources.getImageIcon("DownArrow"));
        downButton.setToolTipText(RB.getStringResource(RB_KEY, "downToolTip.txt"));
        downButton.setEnabled(false);

        editButton = new JButton();
        filterDefinitionPanel.setComponentMnemonics(RB.getStringResource(RB_KEY, "editLabel.txt"), editButton);
        editButton.setToolTipText(RB.getStringResource(RB_KEY, "editToolTip.txt"));
        // LEADING puts the button text before its icon.
        editButton.setHorizontalTextPosition(JButton.LEADING);
        ImageIcon pointerUpIcon = Resources.getImageIcon("PointerUp");
        editButton.setIcon(pointerUpIcon);        
        
        deleteButton = new JButton();
        filterDefinitionPanel.setComponentMnemonics(RB.getStringResource(RB_KEY, "deleteLabel.txt"), deleteButton);
        deleteButton.setToolTipText(RB.getStringResource(RB_KEY, "deleteToolTip.txt"));

        addButton = new JButton();
        filterDefinitionPanel.setComponentMnemonics(RB.getStringResource(RB_KEY, "addLabel.txt"), addButton);
        addButton.setToolTipText(RB.getStringResource(RB_KEY, "addToolTip.txt"));
        addButton.setHorizontalTextPosition(JButton.LEADING);
        ImageIcon pointerDownIcon = Resources.getImageIcon("PointerDown");
        addButton.setIcon(pointerDownIcon);
        addButton.setEnabled(false);

        updateButton = new JButton();
        filterDefinitionPanel.setComponentMnemonics(RB.getStringResource(RB_KEY, "updateLabel.txt"), updateButton);
        updateButton.setToolTipText(RB.getStringResource(RB_KEY, "updateToolTip.txt"));
        updateButton.setHorizontalTextPosition(JButton.LEADING);
        updateButton.setIcon(pointerDownIcon);
        updateButton.setEnabled(false);

        combinationsButton = new JButton();
        filterDefinitionPanel.setComponentMnemonics(RB.getStringResource(RB_KEY, "combinationsLabel.txt"), combinationsButton);
        // The starting icon and tooltip do not depend on the rows. setModel calls
        // setCombinationsVisible, which then sets the icon, tooltip and enabled state to match the
        // real state.
        combinationsButton.setToolTipText(openCombinationsToolTipText);
        combinationsButton.setHorizontalTextPosition(JButton.LEADING);
        combinationsButton.setIcon(unfoldIcon);

        // Warning text shown under the table; groupMessagePanel, which holds it, is hidden for
        // OLAP models by FilterTableModel.setModel.
        LabelView view = new LabelView();
        view.setPreferredSpanSize(new Dimension(450,-1));
        view.setText(RB.getStringResource(RB_KEY, "groupingWarningMessage.txt"));
        view.setToolTipText(RB.getStringResource(RB_KEY, "groupingWarningToolTipMessage.txt"));
        view.setFont(view.getFont().deriveFont(Font.ITALIC));
        view.setBorder(BorderFactory.createEmptyBorder(0,0,3,0));

        JPanel buttonRowLayout, tableAndButtonColumnLayout;

        AutoSizingGridLayout twoColumnLayout = new AutoSizingGridLayout(1, 2, 5, 5, true, true, true);
        twoColumnLayout.setRemainderColumn(1);
        // This component is a three-row grid (label, combinations, message) that ignores the size
        // of hidden components, so the hidden groupMessagePanel takes no room.
        setLayout(new AutoSizingGridLayout(3,1,5,5,true,true,true));
        ((AutoSizingGridLayout)getLayout()).setRemainderRow(2);
        ((AutoSizingGridLayout)getLayout()).setIgnoreSizeOfNonVisibleComponents(true);
        
        // Right-aligned row with Add, Update and the combinations button.
        upperButtonPanel = new JPanel();
        upperButtonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,3,5));
        upperButtonPanel.setOpaque(false);
        FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT,0,0);
        JPanel upperButtons = new JPanel();
        upperButtons.setOpaque(false);
        upperButtons.setLayout(new AutoSizingGridLayout(1,1,5,5,false,false,false));
        upperButtons.add(addButton);
        upperButtons.add(updateButton);
        upperButtons.add(combinationsButton);
        upperButtonPanel.setLayout(flowLayout);
        upperButtonPanel.add(upperButtons);
        
        labelPanel = new JPanel();
        labelPanel.setOpaque(false);
        AutoSizingGridLayout singleColumnLayout =  new AutoSizingGridLayout(1, 1, 5, 5, false, false, false);
        labelPanel.setLayout(singleColumnLayout);
        labelPanel.add(filterTableTitleLabel);
        
        tableAndButtonColumnLayout = new JPanel();
        tableAndButtonColumnLayout.setOpaque(false);
        AutoSizingGridLayout tableAndButtonColumnBoxLayout;
        tableAndButtonColumnLayout.setLayout(tableAndButtonColumnBoxLayout =
                new AutoSizingGridLayout(2, 1, 5, 5, true, true, true));
        tableAndButtonColumnBoxLayout.setRemainderRow(1);
        tableAndButtonColumnLayout.add(scrollPane); 

        buttonRowLayout = new JPanel();
        buttonRowLayout.setOpaque(false);
        // Seven columns, one for each button added below; hidden components are ignored, so hiding
        // Group, Not and Split for OLAP leaves no gaps.
        AutoSizingGridLayout buttonRowGridLayout = new AutoSizingGridLayout(1, 7, 5, 5, true, false, false);
        buttonRowLayout.setBorder(BorderFactory.createEmptyBorder(0,0,3,0));
        buttonRowGridLayout.setIgnoreSizeOfNonVisibleComponents(true);
        buttonRowLayout.setLayout(buttonRowGridLayout);
        buttonRowLayout.add(andButton);
        buttonRowLayout.add(orButton);
        buttonRowLayout.add(notButton);
        buttonRowLayout.add(groupButton);
        buttonRowLayout.add(splitButton);
        buttonRowLayout.add(upButton);
        buttonRowLayout.add(downButton);
        tableAndButtonColumnLayout.add(buttonRowLayout);
        
        JPanel editDeletePanel = new JPanel();
        editDeletePanel.setOpaque(false);
        editDeletePanel.setLayout(new AutoSizingGridLayout(2,1,5,5,true,false,false));
        editDeletePanel.add(editButton);
        editDeletePanel.add(deleteButton);
        
        combinationsPanel = new JPanel();
        combinationsPanel.setOpaque(false);
        combinationsPanel.setLayout(twoColumnLayout);
        combinationsPanel.add(tableAndButtonColumnLayout); // The table and its buttons
        combinationsPanel.add(editDeletePanel); // Edit and Delete are stacked
        
        // Holds the grouping warning message
        groupMessagePanel = new JPanel();
        groupMessagePanel.setOpaque(false);
        groupMessagePanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        AutoSizingGridLayout messageLayout = new AutoSizingGridLayout( 1, 1, 0, 0, true, true, true);
        messageLayout.setIgnoreSizeOfNonVisibleComponents(true);
        groupMessagePanel.setLayout(messageLayout);
        
        groupMessagePanel.add(view);
        
        // The order of these adds must match the indexes 0, 1 and 2 that setCombinationsVisible
        // uses to add the panels back and to remove them.
        add(labelPanel);
        add(combinationsPanel);
        add(groupMessagePanel);
    }

    /**
     * Returns the Add/Update/combinations row, which this component builds but never adds to
     * itself.
     */
    protected JPanel getCombinationsButtonPanel() {
        return upperButtonPanel;
    }
    
    /**
     * Maps Shift to 1 (backward) and anything else to 0 (forward), then consumes the event so the
     * table does not also act on it.
     */
    final void handleKeyEvent(KeyEvent e) {
        if (e.isShiftDown()) {
            tabToNextEditableTableCell(1);
        } else {
            tabToNextEditableTableCell(0);
        }
        e.consume();
    }

    /**  Process a Tab or Shift-Tab: moves to the condition cell of the next (Tab) or
     * previous (Shift-Tab) row, wrapping around at the ends, and starts editing it
     * if it is editable.
     */
    private void tabToNextEditableTableCell(int shiftDown) {
        // Only column 1 is visited, because column 0 is never editable. With no selected row and a
        // non-empty table, row 0 becomes the starting point and the step below still runs: with 3
        // rows, the first Tab lands on row 1 and the first Shift-Tab on row 2.
        int selectedRow;
        int column = 1;

        final int FORWARD = 0;

        selectedRow = filterTable.getSelectedRow();
        int rowCount = filterTable.getRowCount();
        if (selectedRow == -1 && rowCount > 0) {
            selectedRow = 0;
            filterTable.setCurrentRow(0);
            filterTable.setCurrentColumn(1);
        }
        // Reached only when the table is empty (selectedRow -1 and rowCount 0), so there is
        // nothing to move to.
        if (selectedRow < 0) {
            return;
        }

        // When moving forward, the last row wraps to row 0: with 3 rows, row 2 goes to 0. With a
        // single row the selection stays on row 0.
        if (shiftDown == FORWARD) {
            if (selectedRow == rowCount-1) {
                if (rowCount > 1) {
                    selectedRow = 0;
                }
            } else {
                ++selectedRow;
            }
        } else {
            // When moving backward, row 0 wraps to the last row: with 3 rows, row 0 goes to 2. A
            // single row again stays put.
            if (rowCount == 1 || selectedRow == 0) {  // rowCount > 0 at this point
                if (rowCount > 1) {
                    selectedRow = rowCount-1;
                }
            } else {
                --selectedRow;
            }
        }
        filterTable.changeSelection(selectedRow, column, false, false);
        // The last row's relation cell is never editable, so landing there closes any editor still
        // open on another row instead of starting one.
        if (filterTable.isCellEditable(selectedRow,column)) {
            filterTable.editCellAt(selectedRow, column);
            Component editorComponent = filterTable.getEditorComponent();
            if (editorComponent != null) {
                editorComponent.requestFocus();
            }
        } else {
            if (filterTable.isEditing()) {
                filterTable.editingCanceled(new ChangeEvent(this));
            }
        }
    }

    /** Add listeners to all the Swing components that comprise the Advanced Filter Combination Panel
     */
    protected void addListeners()
    {
        // One InnerActionListener serves all twelve buttons and decides what to do by comparing
        // the event source.
        InnerActionListener listener = new InnerActionListener(this);
        InnerListSelectionListener selectionListener = new InnerListSelectionListener();
        InnerItemListener itemListener = new InnerItemListener();

        groupComboBoxEditor.addItemListener(itemListener);
        
        andButton.addActionListener(listener);
        orButton.addActionListener(listener);
        notButton.addActionListener(listener);
        groupButton.addActionListener(listener);
        splitButton.addActionListener(listener);
        upButton.addActionListener(listener);
        downButton.addActionListener(listener);
        editButton.addActionListener(listener);
        deleteButton.addActionListener(listener);
        addButton.addActionListener(listener);
        updateButton.addActionListener(listener);
        combinationsButton.addActionListener(listener);
        // propertyChange reacts only to the definition panel's "selectionComplete" property, to
        // enable Add and Update.
        filterDefinitionPanel.addPropertyChangeListener(this);

        // Selection changes here drive enableButtons and updateExpressionText through
        // InnerListSelectionListener, unless ignoringTableChanges is set.
        filterTableRowSelectionModel = filterTable.getRowModel().getSelectionModel();
        filterTableRowSelectionModel.addListSelectionListener(selectionListener);

    }


    //*******************************************************************************
    //                       PUBLIC and SEMI-PUBLIC METHODS
    //******************************************************************************

    public void setModel(Object theNewModel) {
        // Ignores the call when the model is unchanged or the argument is neither a model nor
        // null. Null is stored and announced, but the rows and buttons are left as they were.
        if (model != theNewModel && (theNewModel instanceof AdvancedFilterModelInterface || theNewModel == null)) {
            AdvancedFilterModelInterface oldModel = model;
            model = (AdvancedFilterModelInterface) theNewModel;
            // For OLAP models, Group, Not and Split are hidden. The table model is set before
            // enableButtons, which reads the new model's tree and the rebuilt selection.
            if (theNewModel instanceof AdvancedFilterModelInterface) {
                boolean olap = ((AdvancedFilterModelInterface)theNewModel).isOLAP();
                groupButton.setVisible( !olap);
                notButton.setVisible(!olap);
                splitButton.setVisible(!olap);
                filterTableModel.setModel(model);
                enableButtons();
                updateExpressionText();
            }
            // Fired after the fields are updated, so listeners that call getModel see the new
            // model.
            firePropertyChange("model", oldModel, model);
        }
    }

    /** Returns the model for this component.
     *
     * @see        setModel
     */
    public Object getModel()
    {
        return model;
    }
    
    /**
     * Counts table rows, that is, the top-level entries returned by Util.getExpressionInfo, not
     * model.getSelectionCount.
     */
    public int getFilterCount() {
        return filterTableModel.getRowCount();
    }
    
    /**
     * Table model with two unnamed columns. It keeps a reference to the owning panel and sets the
     * owner's buttons, edit fields and the definition panel directly, so its methods change more
     * than the rows.
     */
    static class FilterTableModel extends DefaultTableModel {
        AdvancedFilterModelInterface model;
        
        private final AdvancedFilterCombinationPanel owner;
        
        public FilterTableModel(AdvancedFilterCombinationPanel owner) {
            this.owner = owner;
            this.addColumn("");
            this.addColumn("");
        }
        
        /**
         * Expects a non-null model, which it uses without checking. After rebuilding the rows it
         * picks what the definition panel shows: exactly one editable row puts that row into edit
         * mode, no rows give the model's node at cursor -1, and anything else gives a fresh blank
         * node.
         */
        public void setModel(AdvancedFilterModelInterface model) {
            this.model = model;
            updateRows();
            int count = getRowCount();
            boolean show = count > 0; 
            // For an OLAP model, hidden qualifiers keep the combinations folded even when rows
            // exist.
            if ( !owner.filterDefinitionPanel.isQualifiersVisible() && this.model.isOLAP()) {
                show = false;
            }
            owner.setCombinationsVisible( show);
            owner.filterTable.setFocusable( show);

            if (count == 1 && owner.isFilterEditable(0)) {
                // A single editable filter is brought into the filter builder for editing.
                model.setSelectionCursor(0);
                // Same state as the Edit button sets up: isEditing, editFilterIndex and
                // editTestNode all point at row 0, and the definition panel gets a copy, so
                // on-screen changes reach the model only through Update.
                owner.isEditing = true;
                owner.updateButton.setEnabled(true);
                owner.addButton.setEnabled(true);
                owner.editFilterIndex = 0;
                owner.editTestNode = model.getSelection();
                DefaultFilterLogicTestNode testNode = new DefaultFilterLogicTestNode(owner.editTestNode);
                owner.filterDefinitionPanel.setSelectionModel(testNode);
                owner.filterTable.setRowSelectionInterval(owner.editFilterIndex, owner.editFilterIndex);
            }
            else if (count == 0) {
                // Cursor -1 selects the node that Delete also fills in and hands to the definition
                // panel.
                model.setSelectionCursor(-1);
                owner.filterDefinitionPanel.setSelectionModel(model.getSelection());
            } else {
                DefaultFilterLogicTestNode newTestNode = new DefaultFilterLogicTestNode();
                // For OLAP, the new blank node takes the filter item of condition 0, so further
                // conditions stay on the same item.
                if (model.isOLAP()) {
                    model.setSelectionCursor(0);
                    newTestNode.setFilterItem(model.getSelection().getFilterItem());
                }
                owner.filterDefinitionPanel.setSelectionModel(newTestNode);
            }
            // For OLAP, the filter item can be changed only while no rows exist. With more than
            // one row, Add and the OLAP fields are switched off; propertyChange likewise enables
            // Add only below two rows.
            if (model.isOLAP()) {
                owner.filterDefinitionPanel.setFilterItemSelectorEnabledState(count <= 0 ? true : false);
                if (count > 1) {
                    owner.addButton.setEnabled(false);
                    owner.filterDefinitionPanel.setOLAPFieldsEnabled(false);
                }
            }
            owner.groupMessagePanel.setVisible(! model.isOLAP());
        }

        /**
         * Rebuilds every row from the model's tree, then adjusts the combinations button and table
         * focus. Callers that need the button states to match must call enableButtons afterwards,
         * because selection events are ignored here.
         */
        public void updateRows() {
            owner.ignoringTableChanges = true;
            int i;

            // Remove all old rows
            int rowCount = getRowCount();
            if (rowCount > 0) {
                // Rows are removed from the last to the first, so each removal leaves the
                // remaining row indexes unchanged.
                for (i = rowCount-1; i >= 0; --i) {
                    removeRow(i);
                }
            }

            if (model != null) {
                SimpleFilterLogicTreeInterface tree = model.getSelectionTree();
                if (tree != null) {
                    // Create the new rows
                    Object[] newRow = new Object[2];
                    // Each top-level entry is a map whose "VirText" becomes the condition text and
                    // whose "Cond" becomes the relation; a missing value shows as "".
                    List topLevelNodes = Util.getExpressionInfo(tree, 1, owner.getLocale(), true);
                    if (topLevelNodes != null) {
                        for (Iterator itr = topLevelNodes.iterator(); itr.hasNext(); ) {
                            Map hash = (Map)itr.next();

                            String exp = (String) hash.get("VirText");
                            String bool = (String) hash.get("Cond");
                            newRow[0] = (exp == null)? "" : exp;
                            newRow[1] = (bool == null)? "" : bool;
                            // newRow is reused for each entry; DefaultTableModel.addRow(Object[])
                            // copies the array into a new row Vector, so earlier rows are not
                            // overwritten.
                            addRow(newRow);
                        }
                    }
                }
            }
            
            // While rows exist, the combinations button is disabled, so the list cannot be folded
            // away, and a folded list is shown again. With no rows the button is enabled, and its
            // icon follows the table's visible flag.
            if (getRowCount() > 0) {
                if (owner.filterTable.isVisible()) {
                    owner.combinationsButton.setEnabled( false);
                    owner.combinationsButton.setIcon( owner.foldIcon);
                    owner.combinationsButton.setToolTipText(closeCombinationsToolTipText);
                }
                else {
                    owner.setCombinationsVisible( true);
                }
                owner.filterTable.setFocusable( true);
            }
            else {
                owner.combinationsButton.setEnabled( true);
                owner.filterTable.setFocusable( false);
                if (owner.filterTable.isVisible()) {
                    owner.combinationsButton.setIcon( owner.foldIcon);
                }
                else {
                    owner.combinationsButton.setIcon( owner.unfoldIcon);
                }
            }
            owner.filterTable.repaint();
            // Cleared only at the very end; any selection change made during the rebuild produced
            // no enableButtons call.
            owner.ignoringTableChanges = false;
        }

        public Class getColumnClass(int column)
        {
            return Object.class;
        }
        /**
         * Only the relation column is editable, and never on the last row, which has no following
         * row to link to: with 3 rows, column 1 is editable on rows 0 and 1 only.
         */
        public boolean isCellEditable(int row, int column)
        {
            if (column == 1) {
                if (row < getRowCount() -1 ) {
                    return true;
                }
                else {
                    return false;
                }
            }
            return false;
        }
    }
    
    
    /**
     * Same core step as the Update button, without validation or resetting the panel: it finds
     * editTestNode by identity and replaces it in the model with a copy of the on-screen node.
     */
    protected void processUpdateAction() {
        FilterLogicEditableTestNodeInterface whatIsOnScreenTestNode = filterDefinitionPanel.getChangableSelectionModel();
        
        int index = getSelectionIndex(editTestNode);
        model.setSelectionCursor(index);
        FilterLogicTestNodeInterface newTestNode = new DefaultFilterLogicTestNode(whatIsOnScreenTestNode);
        model.setSelection(newTestNode);
    }

    /**
     * Walks the cursor over every condition and compares nodes with ==, so a copy with equal
     * content is not found. It returns -2 when there is no model or no match, and leaves the
     * cursor on the match or on the last index.
     */
    private int getSelectionIndex(FilterLogicTestNodeInterface selection) {
        if (model != null) {
            int count = model.getSelectionCount();
           
            for (int i=0; i<count; ++i) {
                model.setSelectionCursor(i);
                if (selection == model.getSelection()) {
                    return i;
                }
            }
            return -2;
        }
        else {
            return -2;
            
        }
    }
    
    /**
     * Does nothing when the node is not found. Otherwise it selects the row, scrolls its first
     * cell into view and gives the table focus.
     */
    private void selectAndScrollToNode(FilterLogicTestNodeInterface node) {
         int index = getSelectionIndex(node);
         if (index != -2) {
             filterTable.setRowSelectionInterval(index, index);
             filterTable.scrollRectToVisible(filterTable.getCellRect(index, 0, true));
             filterTable.requestFocus();
         }
    }

    
    /**
     * Uses model without checking it for null. Button states follow the number of selected rows,
     * the number of conditions in the model, and the position and relation of the selected row.
     */
    private void enableButtons()
    {
        boolean boolResult;

        int count = filterTable.getSelectedRowCount();
        int row = filterTableRowSelectionModel.getMinSelectionIndex();
        
        SimpleFilterLogicTreeInterface tree = model.getSelectionTree();
        // Zero rows or several rows: every single-row action is off. Group is on only for a
        // multi-row selection whose min..max range the tree reports as groupable; with no
        // selection the tree is not consulted.
        if (count != 1) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            andButton.setEnabled(false);
            orButton.setEnabled(false);
            notButton.setEnabled(false);
            splitButton.setEnabled(false);
            upButton.setEnabled(false);
            downButton.setEnabled(false);

            boolResult = count == 0? false : tree.canGroupLeaves(row, filterTableRowSelectionModel.getMaxSelectionIndex());
            groupButton.setEnabled(boolResult);
        }
        else if (count == 1) {
            // The model's only condition has nothing to link to or move past, so only Edit, Delete
            // and Not apply.
            if (model.getSelectionCount() == 1) {
                editButton.setEnabled(isFilterEditable(row));
                deleteButton.setEnabled(true);
                andButton.setEnabled(false);
                orButton.setEnabled(false);
                notButton.setEnabled(true);
                splitButton.setEnabled(false);
                upButton.setEnabled(false);
                downButton.setEnabled(false);
            }
            else {
                editButton.setEnabled(isFilterEditable(row));
                deleteButton.setEnabled(true);
                andButton.setEnabled(true);
                orButton.setEnabled(true);
                notButton.setEnabled(true);
                // Split applies only to a row that the tree reports as part of a group.
                boolResult = tree.isLeafGrouped(row);
                splitButton.setEnabled(boolResult);

                upButton.setEnabled(true);
                downButton.setEnabled(true);
                // The last row has no successor: Down and both relation buttons are off.
                if (filterTableModel.getRowCount() == row +1) {
                    downButton.setEnabled(false);
                    andButton.setEnabled(false);
                    orButton.setEnabled(false);
                }
                else {
                    if (row == 0) {
                        upButton.setEnabled(false);
                    }
                    SimpleFilterLogicTreeInterface theTree = model.getSelectionTree();
                    if (theTree != null) {
                        // and, or enabled as opposite states
                        boolean boolCond =  (!"AND".equals( theTree.getLeafConditionalRelationType(row))); 
                        // The button for the row's current relation is disabled and the other
                        // enabled: a row linked by "OR" gets And enabled and Or disabled.
                        andButton.setEnabled(boolCond);
                        orButton.setEnabled(!boolCond);
                    }
                }
            }
            groupButton.setEnabled(false);
        }
    }
    
    /**
     * Moves the model cursor to index as a side effect. A null node, or no definition panel, means
     * not editable. When prompt editing is not allowed, a node with one or two test values, any of
     * them prompted, is not editable; lists of other sizes pass: [prompt] gives false, three
     * values including a prompt give true.
     */
    private boolean isFilterEditable(int index) {
        model.setSelectionCursor(index);
        FilterLogicTestNodeInterface currentTestNode = model.getSelection();
        
        if ((currentTestNode != null) && (filterDefinitionPanel != null)) {
            // If the Filter Definition panel will not allow prompted editing and a value
            // is a prompt, then this is not editable.
            if (!filterDefinitionPanel.isPromptEditingAllowed()) {
                List testValuesList = currentTestNode.getTestValuesList();
                if (testValuesList != null) {
                    int size = testValuesList.size();
                    if (size == 1 || size == 2) {
                         if (containsPromptedValue(testValuesList)) { 
                            return false;
                        }
                    }
                }
            } 
            
            return true;
            
        }
        
        
        return false;
    }
    
    /**
     * A null or empty list has no prompted value; the model decides for each element whether it is
     * one.
     */
    private boolean containsPromptedValue(List testValuesList) {
        if (testValuesList != null) {
            for (Iterator iter = testValuesList.iterator(); iter.hasNext(); ) {
                Object obj = iter.next();
                if (model.isPromptedValue(obj)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
    /** Shows or hides the combination panels and adjusts the combinations button's
     *  icon, tool tip and enabled state, the add and update buttons, and the
     *  filter definition panel to match.
     *  
     *  @param visible If the rows are visible
     */
    private void setCombinationsVisible(boolean visible) {
        // When showing, the three panels are added back at indexes 0, 1 and 2; Container.add first
        // removes a component from its current parent, so repeated calls do not add them twice.
        int componentCount = getComponentCount();
        if (visible) {
            this.add(labelPanel, 0);
            this.add(combinationsPanel, 1);
            this.add(groupMessagePanel, 2);
        }
        else if (componentCount == 3){
            // Removed from the highest index down, and only when exactly three children exist, so
            // folding twice does nothing the second time.
            this.remove(2);
            this.remove(1);
            this.remove(0);
        }
        boolean noFilters = filterTableModel.getRowCount() <= 0;
        Icon icon = visible ? foldIcon : unfoldIcon;
        String toolTipKey = visible ? closeCombinationsToolTipText
                        : openCombinationsToolTipText;
        combinationsButton.setIcon(icon);
        combinationsButton.setToolTipText(toolTipKey);
        // Enabled only when there are no rows, matching updateRows: the list can be folded or
        // unfolded only while it is empty.
        combinationsButton.setEnabled( noFilters);
        updateButton.setVisible( visible);
        addButton.setVisible( visible);
        filterDefinitionPanel.setCombinationsVisible(visible);
    }

    protected boolean isEditing()
    {
        return isEditing;
    }

    /**
     * Returns the model's own node being edited, not the copy in the definition panel, or null
     * when not editing.
     */
    protected FilterLogicTestNodeInterface getEditTestNode()
    {
        return editTestNode;
    }

    private class InnerListSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            // Skips intermediate drag events and the events caused by updateRows, so buttons and
            // the expression are recomputed only for a settled selection.
            if (e.getValueIsAdjusting() || ignoringTableChanges) {
                return;
            }
            enableButtons();
            updateExpressionText();
        }
    }

    private class InnerItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent ev) {
            // Acts only on a SELECTED event from the relation combo box while a cell is being
            // edited; the matching DESELECTED event and programmatic changes with no editor open
            // are ignored.
            if (filterTable.isEditing() && ev.getSource() == groupComboBoxEditor && ev.getStateChange() == ev.SELECTED) {
                SimpleFilterLogicTreeInterface currentTree;
                //a combobox click - change the boolean relationship type
                currentTree = model.getSelectionTree();
                if (currentTree != null) {
                    Object obj =  groupComboBoxEditor.getSelectedItem();
                    if (obj instanceof String && (obj.equals(orStr) 
                    || obj.equals(andStr))) {
                        // The lowest selected row is taken as the row being edited; the display
                        // string is turned into the "AND" or "OR" token before being stored, and
                        // refreshNodeList runs before the buttons and the expression read the
                        // tree.
                        currentTree.setLeafConditionalRelationType(filterTableRowSelectionModel.getMinSelectionIndex(), obj.equals(andStr) ? "AND" : "OR");
                        currentTree.refreshNodeList();
                        enableButtons();
                        updateExpressionText();
                    }
                }
            }
        }
    }
    

    /**
     * The single listener for every button; each branch changes the model or tree, then rebuilds
     * rows and recomputes the buttons as it needs.
     */
    private class InnerActionListener implements ActionListener {

        private AdvancedFilterCombinationPanel panel;
        private LabelView deleteMessageLabel;
        private String groupDeleteDialogTitle;
        public InnerActionListener(AdvancedFilterCombinationPanel panel) {
            this.panel = panel;
            groupDeleteDialogTitle = RB.getStringResource(RB_KEY, "groupDeleteDialogTitle.txt");
            // The delete confirmation label and title are built once here and reused for every
            // grouped delete.
            deleteMessageLabel = new LabelView();
            deleteMessageLabel.setPreferredSpanSize(new Dimension(400,-1));
            deleteMessageLabel.setText(RB.getStringResource(RB_KEY,"groupDeleteMessage.txt"));
        }

        public void actionPerformed(ActionEvent e) {
           
            Object source = e.getSource();
            
            // Process the "add" button
            if (source == addButton)
            {
                // A failed validation returns before any state changes. A successful Add ends any
                // edit in progress, so the condition is added as a new entry rather than replacing
                // editTestNode.
                if ( !filterDefinitionPanel.validateFilterDefinition()) return;
                isEditing = false;
                editTestNode = null;
                updateButton.setEnabled(false);
                FilterLogicEditableTestNodeInterface whatIsOnScreenTestNode = filterDefinitionPanel.getChangableSelectionModel();
                DefaultFilterLogicTestNode newTestNode = new DefaultFilterLogicTestNode(whatIsOnScreenTestNode);
                
                if (model != null && newTestNode != null) {
                    if (debug) {
                        System.out.println("\nAdding test node with this info:"); //$NON-NLS-1$;
                        System.out.println(newTestNode);
                    }
                    // The model receives a copy of the on-screen node, so later edits in the
                    // definition panel do not change the added condition.
                    model.addSelection(newTestNode);
                    
                    // Reset the definition panel to initial screen state, but we maintain the selected 
                    // Filter Item selection if we cannot change Filter Items
                    if (!filterDefinitionPanel.isItemSelectable() || model.isOLAP()) {
                        // When the filter item cannot be changed, or the model is OLAP, the panel
                        // is reset to a blank node that keeps the same filter item.
                        DefaultFilterLogicTestNode defTestNode = new DefaultFilterLogicTestNode();
                        defTestNode.setFilterItem(newTestNode.getFilterItem());
                        filterDefinitionPanel.setSelectionModel(defTestNode);
                    }
                    
                    if (model.isOLAP()) {
                        // After an add the model holds at least one condition, so for OLAP this
                        // disables the item selector; a second condition also disables the OLAP
                        // fields.
                        boolean enableItem = (model.getSelectionCount() <= 0) ? true :false;
                        filterDefinitionPanel.setFilterItemSelectorEnabledState(enableItem);
                        if (model.getSelectionCount() > 1) {
                            filterDefinitionPanel.setOLAPFieldsEnabled(false);
                        }
                    } else if (filterDefinitionPanel.isItemSelectable()) {
                        filterDefinitionPanel.setSelectionModel(new DefaultFilterLogicTestNode());
                    }
                    
                    if (debug) {
                        System.out.println("selection count after add= " + model.getSelectionCount()); //$NON-NLS-1$;
                    }
                }
                // Any open relation editor is cancelled before the rows it sits on are replaced by
                // updateRows.
                if (filterTable.isEditing()) {
                    filterTable.editingCanceled(new ChangeEvent(this));
                }
                filterTableModel.updateRows();
                // The new row is selected only if the model keeps the very object passed to
                // addSelection, because the lookup compares by identity.
                selectAndScrollToNode( newTestNode);
                enableButtons();
                updateExpressionText();
            }
            // If Update pressed.
            else if (source == updateButton) {
                if ( !filterDefinitionPanel.validateFilterDefinition()) return;
                isEditing = false;
                updateButton.setEnabled(false);
                FilterLogicTestNodeInterface screenTestNode = filterDefinitionPanel.getChangableSelectionModel();
                // The row is found again from editTestNode by identity rather than from
                // editFilterIndex, so an Update after moving rows still replaces the right
                // condition.
                int updateIndex = getSelectionIndex(editTestNode);
                model.setSelectionCursor(updateIndex);
                model.setSelection(new DefaultFilterLogicTestNode(screenTestNode));
                editTestNode = null;

                if (filterTable.isEditing()) {
                    filterTable.editingCanceled(new ChangeEvent(this));
                }
                filterTableModel.updateRows();
                filterTableRowSelectionModel.clearSelection();
                // ignoringTableChanges is false again here, so this selection fires the selection
                // listener, which recomputes the buttons and the expression text.
                filterTable.setRowSelectionInterval(updateIndex, updateIndex);
                
                // The panel resets to a blank node, except that it keeps the filter item when the
                // item cannot be changed or the model is OLAP; OLAP with more than one condition
                // also locks the OLAP fields.
                if (filterDefinitionPanel.isItemSelectable() && !model.isOLAP()) {
                    filterDefinitionPanel.setSelectionModel(new DefaultFilterLogicTestNode());
                }
                else {
                    DefaultFilterLogicTestNode defTestNode = new DefaultFilterLogicTestNode();
                    defTestNode.setFilterItem(screenTestNode.getFilterItem());
                    filterDefinitionPanel.setSelectionModel(defTestNode);
                    if (model.isOLAP() && model.getSelectionCount() > 1) { 
                        filterDefinitionPanel.setOLAPFieldsEnabled(false);
                    }
                }
                updateButton.setEnabled(false);
            }
            
            else if (source == combinationsButton) {
                // No children means the combinations are folded, so the click unfolds them;
                // otherwise it folds them.
                final boolean isVisible = getComponentCount() == 0 ? true : false;
                // Change the visibility after the current event has been processed
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setCombinationsVisible(isVisible);
                    }
                });
            }
            // If Edit pressed: Make the easy "update" possible, moving the current selection's info to the
            // Filter Def panel.  You can also switch to another edit at this time, too.
            else if (source == editButton) {
                // Works on the lowest selected row: the model's node there is stored as
                // editTestNode, and the definition panel gets a copy.
                isEditing = true;
                updateButton.setEnabled(true);
                editFilterIndex = filterTableRowSelectionModel.getMinSelectionIndex();
                
                if (AdvancedFilterCombinationPanel.debug) {
                    System.out.println("\n\nEdit button clicked:"); //$NON-NLS-1$
                    System.out.println("editing index=" + editFilterIndex); //$NON-NLS-1$
                    System.out.println("\n moving selection cursor to index " + editFilterIndex); //$NON-NLS-1$
                }
                
                model.setSelectionCursor(editFilterIndex);
                
                editTestNode = model.getSelection();
                if (AdvancedFilterCombinationPanel.debug) {
                    System.out.println("creating a new DefaultFilterLogicTestNode for editing for node info = " + editTestNode); //$NON-NLS-1$
                }

                // Edit a copy of the selected node
                DefaultFilterLogicTestNode screenTestNodeForEdit = new DefaultFilterLogicTestNode(editTestNode);
                filterDefinitionPanel.setSelectionModel(screenTestNodeForEdit);
                // For OLAP, the filter item selector is enabled only when the model has no
                // conditions.
                if (model.isOLAP()) {
                    boolean enableItem = (model.getSelectionCount() <= 0) ? true :false;
                    filterDefinitionPanel.setFilterItemSelectorEnabledState(enableItem);
                }

                if (filterTable.isEditing()) {
                     filterTable.editingCanceled(new ChangeEvent(this));
                }

                // Selecting the row again fires the selection listener; enableButtons and
                // updateExpressionText are also called directly afterwards.
                filterTable.setRowSelectionInterval(editFilterIndex, editFilterIndex);
                enableButtons();
                updateExpressionText();
            } // If Delete pressed.
            else if (source == deleteButton) {
                DefaultFilterLogicTestNode tempNode = null;
                // When editing, the panel afterwards gets a blank node (keeping the filter item
                // when it cannot change, or for OLAP), and edit mode with its Update and Add
                // buttons ends. Otherwise, what the user has typed is kept as a copy and restored
                // after the delete.
                if (isEditing) {
                    tempNode = new DefaultFilterLogicTestNode();
                    if (!filterDefinitionPanel.isItemSelectable() || model.isOLAP()) {
                        if (editTestNode != null) {
                            tempNode.setFilterItem(editTestNode.getFilterItem());
                        }
                    }
                    isEditing = false;
                    editTestNode = null;
                    updateButton.setEnabled(false);
                    addButton.setEnabled(false);
                }
                else {
                    tempNode = new DefaultFilterLogicTestNode(filterDefinitionPanel.getChangableSelectionModel());
                }
                
                int row = filterTableRowSelectionModel.getMinSelectionIndex();
                SimpleFilterLogicTreeInterface currentTree = model.getSelectionTree();
                if (currentTree != null) {
                    boolean doActualDelete = true;
                    // Deleting a grouped row removes the whole group, so it needs OK in the
                    // confirmation dialog; any other answer leaves the tree untouched.
                    if (currentTree.isLeafGrouped(row)) {
                        //a group is marked for deletion, prompt before deletion
                        if (JOptionPane.showConfirmDialog(panel, deleteMessageLabel, groupDeleteDialogTitle, JOptionPane.OK_CANCEL_OPTION,  JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION ) {
                            doActualDelete = false;
                        }
                    }
                    if (doActualDelete) {
                        currentTree.removeLeafAt(row);
                        model.setSelectionCursor(-1);
                        // The model's node at cursor -1 is cast to DefaultFilterLogicTestNode and
                        // overwritten field by field from tempNode, then handed to the definition
                        // panel.
                        DefaultFilterLogicTestNode testNode = (DefaultFilterLogicTestNode) model.getSelection();
                        testNode.setFilterItem(tempNode.getFilterItem());
                        List tempList;
                        // An empty qualifier list is stored as null. Otherwise the new list is a
                        // shallow copy: the list objects differ, but the elements are shared with
                        // tempNode.
                        if ((tempList = tempNode.getFilterItemQualifiers())!= null && tempList.size() > 0) {

                            // Shallow copy of the list
                            tempList = new ArrayList<Object>(tempList);

                            testNode.setFilterItemQualifiers(tempList);
                        }
                        else {
                            testNode.setFilterItemQualifiers(null);
                        }
                        testNode.setCondition(tempNode.getCondition());
                        if (tempNode.getTestValuesList() == null) {
                            testNode.setTestValuesList(null);
                        }
                        else {
                            // Shallow copy of the list
                            testNode.setTestValuesList( new ArrayList<Object>(tempNode.getTestValuesList()));
                        }

                        filterDefinitionPanel.setSelectionModel(testNode);

                        if (filterTable.isEditing()) {
                            filterTable.editingCanceled(new ChangeEvent(this));
                        }
                        filterTableModel.updateRows();
                        filterTableRowSelectionModel.clearSelection();
                        enableButtons();
                        // For OLAP with fewer than two rows left, Add comes back if the definition
                        // panel already holds a complete selection, matching the limit in
                        // propertyChange.
                        if (model.isOLAP() && filterTable.getRowCount() < 2 && filterDefinitionPanel.isSelectionComplete()) {
                             addButton.setEnabled(true);
                        }
                        updateExpressionText();

                        // For OLAP, the item selector opens again only when no conditions remain,
                        // and the OLAP fields are re-enabled.
                        if (model.isOLAP()) {
                            boolean enableItem = (model.getSelectionCount() <= 0) ? true :false;
                            filterDefinitionPanel.setFilterItemSelectorEnabledState(enableItem);
                            filterDefinitionPanel.setOLAPFieldsEnabled(true);
                        }
                    }
                }
            } else if ((source == andButton) || (source == orButton)) {
                SimpleFilterLogicTreeInterface currentTreeAnd = model.getSelectionTree();
                if (currentTreeAnd != null) {
                    int rowAndAndBtn = filterTableRowSelectionModel.getMinSelectionIndex();
                    // The token uses the literal "AND", so the == test at the setValueAt call
                    // holds, because equal string literals are the same interned object.
                    String btnText = (source == andButton? "AND" : "OR");
                    currentTreeAnd.setLeafConditionalRelationType(rowAndAndBtn, btnText);
                    currentTreeAnd.refreshNodeList();
                    
                    if (filterTable.isEditing()) {
                        filterTable.editingCanceled(new ChangeEvent(this));
                    }
                    // Writes the display string straight into the relation cell, so the table
                    // matches the tree without calling updateRows.
                    filterTable.setValueAt(btnText == "AND"? andStr : orStr, rowAndAndBtn, 1);
                    filterTable.changeSelection(rowAndAndBtn, 1, false, false);
                    enableButtons();
                    updateExpressionText();
                }
            } else if (source == notButton) {
                SimpleFilterLogicTreeInterface currentTree = model.getSelectionTree();
                if (currentTree != null) {
                    int row = filterTableRowSelectionModel.getMinSelectionIndex();
                    
                    // Toggles negation on the lowest selected row, then rebuilds the rows so the
                    // condition text shows the change.
                    boolean oldState = currentTree.isLeafNegated(row);
                    currentTree.setLeafNegated(row, !oldState);
                    
                    filterTableModel.updateRows();
                    // No direct enableButtons or updateExpressionText call here; this selection
                    // event makes the selection listener run both.
                    filterTable.setRowSelectionInterval(row, row);
                }
            } else if (source == groupButton) {
                SimpleFilterLogicTreeInterface currentTree = model.getSelectionTree();
                if (currentTree != null) {
                    
                    // Groups the rows from the lowest to the highest selected index; enableButtons
                    // enabled Group only if the tree accepted that same range.
                    currentTree.groupLeaves( filterTableRowSelectionModel.getMinSelectionIndex(), filterTableRowSelectionModel.getMaxSelectionIndex());
                    
                    filterTableModel.updateRows();
                    enableButtons();
                    updateExpressionText();
                }
            } else if (source == splitButton) {
                SimpleFilterLogicTreeInterface currentTree = model.getSelectionTree();
                if (currentTree != null) {
                    int row = filterTableRowSelectionModel.getMinSelectionIndex();
                    
                    // The row is selected again, scrolled into view and focused after the rebuild,
                    // so the split condition stays under the cursor.
                    currentTree.splitGroup(row);
                    filterTableModel.updateRows();
                    filterTable.setRowSelectionInterval(row, row);
                    filterTable.scrollRectToVisible(filterTable.getCellRect(row, 0, true));
                    filterTable.requestFocus();
                    enableButtons();
                    updateExpressionText();
                }
            } else if ((source == upButton) || (source == downButton)) {
                SimpleFilterLogicTreeInterface currentTree = model.getSelectionTree();
                if (currentTree != null) {
                    int row = filterTableRowSelectionModel.getMinSelectionIndex();
                    
                    // The node is taken before the move, so its new row can be found by identity
                    // afterwards and the selection follows the moved condition rather than staying
                    // on the old index.
                    model.setSelectionCursor(row);
                    FilterLogicTestNodeInterface selectNode = model.getSelection();
                    
                    if (source == upButton) {
                        currentTree.moveLeafUp(row);
                    }
                    else  {
                        currentTree.moveLeafDown(row);
                    }
                    
                    currentTree.refreshNodeList();
                    filterTableModel.updateRows();
                    // A condition moved up from row 2 that lands at index 1 is found there and
                    // selected.
                    row = getSelectionIndex(selectNode);
                    filterTable.setRowSelectionInterval(row, row);
                    filterTable.scrollRectToVisible(filterTable.getCellRect(row, 0, true));
                    selectAndScrollToNode( selectNode);
                    enableButtons();
                }
            }
        }
    }
    
   

    /** Update the expression text area based on what's in the tree
     * Called any time the tree is changed, e.g. after the add button is pressed
     * or an item is deleted
     */
    private void updateExpressionText()
    {
        // Without a model or a tree, the definition panel keeps whatever expression text it showed
        // before.
        if (model != null) {
            SimpleFilterLogicTreeInterface currentTree = model.getSelectionTree();
            if (currentTree != null) {
                // Formats the whole tree, not just the selected rows, so every change made in this
                // panel refreshes the full expression.
                String expStr = Util.getFormattedExpressionString(currentTree, getLocale(), 1, -1, -1);

                filterDefinitionPanel.updateExpressionText(expStr);
            }
        }
    }

    /** Respond to a property change for the filterDefinitionPanel
     * @param e an event generated with changes to the value of a property from the listened-to component
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        Object source = e.getSource();
        String propName = e.getPropertyName();
        // Only the definition panel's "selectionComplete" property matters; its new value must be
        // a Boolean, and model must already be set.
        if (source == filterDefinitionPanel && propName != null && propName.equals("selectionComplete")) {
           	
            
            boolean selectionCompleted = ((Boolean)e.getNewValue()).booleanValue();
            // User is changing the selections.  Can he add this selection?
            if (!model.isOLAP() || filterTable.getRowCount() < 2) {
            	
                // Add follows whether the definition is complete, except for an OLAP model with
                // two or more rows, where Add is left as it is.
                addButton.setEnabled(selectionCompleted);
            }

            // If the filter definition is not complete, deactivate the update button
            if (!selectionCompleted) {
                // An incomplete definition always disables Update, even during an edit.
                updateButton.setEnabled(false);
            }
            // Else the update button is active only while an item is being edited
            else {
                // A complete definition enables Update only while a condition is being edited.
                if (isEditing) {
                    updateButton.setEnabled(true);
                }
                else {
                    updateButton.setEnabled(false);
                }
            }
        }
    }
}
