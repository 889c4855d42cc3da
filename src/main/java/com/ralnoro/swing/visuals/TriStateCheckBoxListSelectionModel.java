package com.ralnoro.swing.visuals;

import java.util.BitSet;

import javax.swing.DefaultListSelectionModel;

/**
 * The selection model of a TriStateCheckBoxList. Each row is unselected (0), mixed (1) or
 * selected (2); the selected rows are the selection of the underlying model, the mixed rows are
 * kept beside it.
 * <p>
 * A click on a row (see BasicTriStateCheckBoxListUI) changes its state only while updating is
 * enabled. With cycling enabled it goes unselected, selected, mixed and back to unselected;
 * otherwise it goes to unselected from selected and to selected from the other states.
 */
public class TriStateCheckBoxListSelectionModel extends DefaultListSelectionModel {

    private final BitSet mixed = new BitSet();
    private boolean cycleEnabled;
    private boolean updateEnabled = true;

    public TriStateCheckBoxListSelectionModel() {
        setSelectionMode(MULTIPLE_INTERVAL_SELECTION);
    }

    public void addSelectionInterval(int index0, int index1) {
        clearMixed(index0, index1);
        super.addSelectionInterval(index0, index1);
    }

    public void removeSelectionInterval(int index0, int index1) {
        clearMixed(index0, index1);
        super.removeSelectionInterval(index0, index1);
    }

    /** Puts the rows from index0 to index1 in the mixed state. */
    public void addMixedSelectionInterval(int index0, int index1) {
        super.removeSelectionInterval(index0, index1);
        mixed.set(Math.min(index0, index1), Math.max(index0, index1) + 1);
        fireValueChanged(Math.min(index0, index1), Math.max(index0, index1));
    }

    /** @return 2 for a selected row, 1 for a mixed row, 0 otherwise */
    public int getSelectedIndexValue(int index) {
        if (isSelectedIndex(index)) {
            return 2;
        }
        return index >= 0 && mixed.get(index) ? 1 : 0;
    }

    public void setCycleEnabled(boolean b) {
        cycleEnabled = b;
    }

    public boolean isCycleEnabled() {
        return cycleEnabled;
    }

    public void setUpdateEnabled(boolean b) {
        updateEnabled = b;
    }

    public boolean isUpdateEnabled() {
        return updateEnabled;
    }

    private void clearMixed(int index0, int index1) {
        int from = Math.min(index0, index1), to = Math.max(index0, index1) + 1;
        if (from >= 0 && mixed.nextSetBit(from) >= 0 && mixed.nextSetBit(from) < to) {
            mixed.clear(from, to);
            fireValueChanged(from, to - 1);
        }
    }
}
