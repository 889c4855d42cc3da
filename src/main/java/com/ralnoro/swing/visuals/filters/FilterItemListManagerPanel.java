/*
 * Customizes a tree-based item list manager panel for building filters. When renderers and editors
 * are set up, it splits the tree model's logical conditions between two combo box editors: the
 * "FirstCondition" column offers a no-condition entry plus any condition whose text equals the
 * localized "not" text, and the "Condition" column offers every other condition. It adds five
 * logical-operator buttons after the inherited ones and enables or disables them together from the
 * table's selection count. Each button's action builds its label, tooltip and mnemonic from this
 * class's resource keys.
 */
package com.ralnoro.swing.visuals.filters;

import com.ralnoro.models.itemlistmanager.ItemListManagerViewerInterface;
import com.ralnoro.models.itemlistmanager.tree.ILMTreeInterface;
import com.ralnoro.swing.visuals.itemlistmanager.TreeItemListManagerPanel;
import com.ralnoro.swing.visuals.tableview.editors.ComboBoxEditor;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;

/**
 *  Provides an implementation of an ItemListManagerPanel specifically designed for
 * use as a filter.
 */
public class FilterItemListManagerPanel extends TreeItemListManagerPanel {

/** Resource bundle key for this class */
public static final String	RB_KEY					= "FilterItemListManagerPanel.";

/**
 * Created in addButtons and read in setSensitivities, so addButtons must run before
 * setSensitivities or these fields are still null there.
 */
protected JButton			andButton;
protected JButton			orButton;
protected JButton			notButton;
protected JButton			andNotButton;
protected JButton			orNotButton;

/**
 *  Constructor for FilterItemListManagerPanel
 */
public FilterItemListManagerPanel() {
    // Passes a null tree model to the main constructor.
    this(null);
}

/**
 *  Constructor for FilterItemListManagerPanel
 * @param treeModel the tree model, may be null
 */
public FilterItemListManagerPanel(ILMTreeInterface treeModel) {
    super(treeModel);
}

/**
 * Set up cell renderers and editors.
 */
protected void setupRenderersAndEditors() {
    super.setupRenderersAndEditors();

    // Uses the tree model held by the superclass; the list is iterated directly, so a null list
    // here would throw.
    List logicalConditions = treeModel.getLogicalConditionList();
    String notText = com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "not.txt");
    JComboBox firstConditionComboBox = new JComboBox();
    // The first entry is the localized "no condition" text, so the first condition of a row can be
    // left empty or set to the "not" condition.
    firstConditionComboBox.addItem(com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "noCondition.txt"));
    for (Iterator iter = logicalConditions.iterator(); iter.hasNext();) {
        Object condition = iter.next();
        // Matching compares toString() with the localized "not" text, so it follows the locale's
        // resources; a condition whose text matches goes only into this combo box.
        if (condition.toString().equals(notText)) {
            firstConditionComboBox.addItem(condition);
        }            
    }
    setCellEditor("FirstCondition", new ComboBoxEditor(firstConditionComboBox));;
    JComboBox conditionComboBox = new JComboBox();
    for (Iterator iter = logicalConditions.iterator(); iter.hasNext();) {
        Object condition = iter.next();
        // The exact inverse of the earlier test, so each condition lands in exactly one of the two
        // combo boxes.
        if (!condition.toString().equals(notText)) {
            conditionComboBox.addItem(condition);
        }            
    }
    setCellEditor("Condition", new ComboBoxEditor(conditionComboBox));;
}

/**
 * Add buttons that are specific to this class.
 */
protected void addButtons() {
    // The inherited buttons are added first; the new buttons then go at their own positions.
    super.addButtons();
    
    // The five buttons go at positions (1, 0) to (1, 4) in the order And, Or, Not, AndNot, OrNot,
    // with the divider at (1, 5).
    andButton = new JButton();
    andButton.setAction(new AndAction());
    andButton.setName("And");
    addButton(andButton, 1, 0);

    orButton = new JButton();
    orButton.setAction(new OrAction());
    orButton.setName("Or");
    addButton(orButton, 1, 1);
    
    notButton = new JButton();
    notButton.setAction(new NotAction());
    notButton.setName("Not");
    addButton(notButton, 1, 2);
    
    andNotButton = new JButton();
    andNotButton.setAction(new AndNotAction());
    andNotButton.setName("AndNot");
    addButton(andNotButton, 1, 3);
    
    orNotButton = new JButton();
    orNotButton.setAction(new OrNotAction());
    orNotButton.setName("OrNot");
    addButton(orNotButton, 1, 4);
    
    // Closes the group of operator buttons with the standard divider.
    addButton(ItemListManagerViewerInterface.BUTTON_DIVIDER, 1, 5);
}


/**
 * Builds the "and" button's appearance from the resource key "and.txt": the label with its
 * mnemonic marker removed, a tooltip from "andToolTip.txt", and the mnemonic read from the same
 * label string.
 */
protected class AndAction extends AbstractAction {
    /**
       * Constructor for AndAction
       */
    public AndAction() {
        // The label and the mnemonic both come from "and.txt", so changing that resource changes
        // both together.
        super(
            Util.getLabelWithoutMnemonic(
                com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "and.txt")));
        putValue(
            SHORT_DESCRIPTION,
            com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "andToolTip.txt"));
        // MNEMONIC_KEY expects an Integer key code, so the int from Util is boxed here.
        putValue(
            MNEMONIC_KEY,
            new Integer(Util
                .getDisplayedMnemonic(
                    com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "and.txt"))));
    }

    /**
       * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
       */
    public void actionPerformed(ActionEvent e) {
    }
}

/**
 * Same pattern as AndAction, using the "or.txt" and "orToolTip.txt" keys.
 */
protected class OrAction extends AbstractAction {
    /**
       * Constructor for OrAction
       */
    public OrAction() {
        super(
            Util.getLabelWithoutMnemonic(
                com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "or.txt")));
        putValue(
            SHORT_DESCRIPTION,
            com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "orToolTip.txt"));
        putValue(
            MNEMONIC_KEY,
            new Integer(Util
                .getDisplayedMnemonic(
                    com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "or.txt"))));
    }

    /**
       * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
       */
    public void actionPerformed(ActionEvent e) {
    }
}

/**
 * Same pattern, using "not.txt", the same key that setupRenderersAndEditors compares conditions
 * against.
 */
protected class NotAction extends AbstractAction {
    /**
       * Constructor for NotAction
       */
    public NotAction() {
        super(
            Util.getLabelWithoutMnemonic(
                com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "not.txt")));
        putValue(
            SHORT_DESCRIPTION,
            com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "notToolTip.txt"));
        putValue(
            MNEMONIC_KEY,
            new Integer(Util
                .getDisplayedMnemonic(
                    com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "not.txt"))));
    }

    /**
       * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
       */
    public void actionPerformed(ActionEvent e) {
    }
}

/**
 * Same pattern, using the "andNot.txt" and "andNotToolTip.txt" keys.
 */
protected class AndNotAction extends AbstractAction {
    /**
       * Constructor for AndNotAction
       */
    public AndNotAction() {
        super(
            Util.getLabelWithoutMnemonic(
                com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "andNot.txt")));
        putValue(
            SHORT_DESCRIPTION,
            com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "andNotToolTip.txt"));
        putValue(
            MNEMONIC_KEY,
            new Integer(Util
                .getDisplayedMnemonic(
                    com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "andNot.txt"))));
    }

    /**
       * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
       */
    public void actionPerformed(ActionEvent e) {
    }
}

/**
 * Same pattern, using the "orNot.txt" and "orNotToolTip.txt" keys.
 */
protected class OrNotAction extends AbstractAction {
    /**
       * Constructor for OrNotAction
       */
    public OrNotAction() {
        super(
            Util.getLabelWithoutMnemonic(
                com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "orNot.txt")));
        putValue(
            SHORT_DESCRIPTION,
            com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "orNotToolTip.txt"));
        putValue(
            MNEMONIC_KEY,
            new Integer(Util
                .getDisplayedMnemonic(
                    com.ralnoro.swing.visuals.itemlistmanager.RB.getStringResource(RB_KEY, "orNot.txt"))));
    }

    /**
       * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
       */
    public void actionPerformed(ActionEvent e) {
    }
}

/**
 * Set the sensitivity of various  components.
 */
protected void setSensitivities() {
    // Applies the inherited sensitivities first, then sets the five operator buttons.
    super.setSensitivities();
    int selectedRowCount = tableView.getSelectedRowCount();
    // All five buttons share one rule: with 0 rows selected they are all disabled, and with 1 or
    // more (for example 2) they are all enabled.
    andButton.setEnabled(selectedRowCount > 0);
    orButton.setEnabled(selectedRowCount > 0);
    notButton.setEnabled(selectedRowCount > 0);
    andNotButton.setEnabled(selectedRowCount > 0);
    orNotButton.setEnabled(selectedRowCount > 0);
}

}
