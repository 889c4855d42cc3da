package com.ralnoro.swing.visuals;

import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicListUI;

/**
 * A list that shows a check box on each row. The checked rows are the selected rows, and a click
 * on a row checks or unchecks it without changing the other rows.
 */
public class CheckBoxList extends JList {

    public CheckBoxList() {
        this(new DefaultListModel());
    }

    public CheckBoxList(ListModel dataModel) {
        super(dataModel);
        setCellRenderer(new CheckBoxListCellRenderer());
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /** A look-and-feel change keeps the UI in use when it is a check box list UI, a subclass's included. */
    public void updateUI() {
        setUI(getUI() instanceof CheckBoxListUI ? getUI() : new CheckBoxListUI());
    }

    /**
     * The list UI of a check box list: a left click on a row changes only that row.
     */
    static class CheckBoxListUI extends BasicListUI {

        protected MouseInputListener createMouseInputListener() {
            return new MouseInputAdapter() {
                public void mousePressed(MouseEvent e) {
                    if (!SwingUtilities.isLeftMouseButton(e) || !list.isEnabled()) {
                        return;
                    }
                    list.requestFocusInWindow();
                    int row = list.locationToIndex(e.getPoint());
                    if (row >= 0 && list.getCellBounds(row, row).contains(e.getPoint())) {
                        rowClicked(row);
                    }
                }
            };
        }

        /** Checks an unchecked row and unchecks a checked one. */
        protected void rowClicked(int row) {
            if (list.isSelectedIndex(row)) {
                list.removeSelectionInterval(row, row);
            } else {
                list.addSelectionInterval(row, row);
            }
        }
    }
}
