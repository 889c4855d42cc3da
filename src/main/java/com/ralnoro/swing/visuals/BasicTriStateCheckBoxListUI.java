/*
 * Turns a click on a row into that row's next state in a tristate selection model. Rows under any
 * other model keep the plain check and uncheck of the base UI.
 */
package com.ralnoro.swing.visuals;

import javax.swing.ListSelectionModel;

/**
 * The list UI of a TriStateCheckBoxList: a click moves the clicked row to its next state, as
 * TriStateCheckBoxListSelectionModel describes.
 */
public class BasicTriStateCheckBoxListUI extends CheckBoxList.CheckBoxListUI {

    protected void rowClicked(int row) {
        ListSelectionModel lsm = list.getSelectionModel();
        if (!(lsm instanceof TriStateCheckBoxListSelectionModel)) {
            super.rowClicked(row);
            return;
        }
        TriStateCheckBoxListSelectionModel model = (TriStateCheckBoxListSelectionModel) lsm;
        // While the model refuses updates, a click changes nothing.
        if (!model.isUpdateEnabled()) {
            return;
        }
        // With cycling on, 2 goes to mixed and 1 (which the renderer shows as mixed) is cleared.
        // Without cycling, 2 is cleared and any other value, 1 included, becomes selected.
        int state = model.getSelectedIndexValue(row);
        if (state == 2 && model.isCycleEnabled()) {
            model.addMixedSelectionInterval(row, row);
        } else if (state == 2) {
            model.removeSelectionInterval(row, row);
        } else if (state == 1 && model.isCycleEnabled()) {
            model.removeSelectionInterval(row, row);
        } else {
            model.addSelectionInterval(row, row);
        }
    }
}
