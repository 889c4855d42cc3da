/*
 * Builds a check-box list whose items can each be unselected, selected or mixed, on top of
 * CheckBoxList. The ListModel constructor installs a tri-state renderer, selection model and UI,
 * and every other constructor wraps its data in an AbstractListModel and passes it there. The
 * item-state accessors and the cycle and update flags are handed on to the selection model only
 * while it is a TriStateCheckBoxListSelectionModel; if another model is installed later, the
 * setters do nothing and the getters return -1 or false.
 */
package com.ralnoro.swing.visuals;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * The TriStateCheckBoxList is a CheckBoxList whose items can be unselected,
 * selected, or in a mixed state.
 * @see com.ralnoro.swing.visuals.CheckBoxList
 * @see javax.swing.JList
 */
public class TriStateCheckBoxList extends CheckBoxList {

    /**
     * The renderer, selection model and UI are set after super(dataModel), so these three replace
     * whatever the superclass constructor installed.
     */
    public TriStateCheckBoxList(ListModel dataModel) {
        super(dataModel);
        setCellRenderer(new TriStateCheckBoxListCellRenderer());
        setSelectionModel(new TriStateCheckBoxListSelectionModel());
        setUI(new BasicTriStateCheckBoxListUI());
    }

    /**
     * The model reads the array on every call, so later changes to its elements show through, but
     * its size stays fixed and no list-data events are fired.
     */
    public TriStateCheckBoxList(final Object[] listData) {
        this(new AbstractListModel() {
            public int getSize() {
                return listData.length;
            }

            public Object getElementAt(int i) {
                return listData[i];
            }
        });
    }

    /**
     * The Vector is read on every call, so its size may change, but the list is never notified of
     * such changes.
     */
    public TriStateCheckBoxList(final Vector listData) {
        this(new AbstractListModel() {
            public int getSize() {
                return listData.size();
            }

            public Object getElementAt(int i) {
                return listData.elementAt(i);
            }
        });
    }

    public TriStateCheckBoxList() {
        this(new AbstractListModel() {
            public int getSize() {
                return 0;
            }

            public Object getElementAt(int i) {
                return "";
            }
        });
    }

    /**
     * Sets the state of an item: 0 unselected, 2 selected, any other value
     * mixed.
     */
    public void setSelectedIndexValue(int index, int value) {
        ListSelectionModel listSelModel = getSelectionModel();
        if (listSelModel instanceof TriStateCheckBoxListSelectionModel) {    	
	        // Each case acts on the single-index interval [index, index]: for example value 0
	        // removes it, 2 adds it, and 1 or -1 marks it mixed.
	        if (value == 0) {
	        	((TriStateCheckBoxListSelectionModel)listSelModel).removeSelectionInterval(index, index);
	        } else if (value == 2) {
	        	((TriStateCheckBoxListSelectionModel)listSelModel).addSelectionInterval(index, index);
	        } else { 
	        	((TriStateCheckBoxListSelectionModel)listSelModel).addMixedSelectionInterval(index, index);
	        }
        }
    }
    
    public int getSelectedIndexValue(int index) {
        ListSelectionModel listSelModel = getSelectionModel();
        if (listSelModel instanceof TriStateCheckBoxListSelectionModel) {    	
        	return ((TriStateCheckBoxListSelectionModel)listSelModel).getSelectedIndexValue(index);
        }
        // -1 is returned only when the installed selection model is not the tri-state one.
        return -1;
    }

    /**
     * Ignored unless the tri-state selection model is installed; isCycleEnabled then reports
     * false.
     */
    public void setCycleEnabled(boolean b) {
        ListSelectionModel listSelModel = getSelectionModel();
        if (listSelModel instanceof TriStateCheckBoxListSelectionModel) {
        	((TriStateCheckBoxListSelectionModel)listSelModel).setCycleEnabled(b);
        }
    }

    public boolean isCycleEnabled() {
        ListSelectionModel listSelModel = getSelectionModel();
        if (listSelModel instanceof TriStateCheckBoxListSelectionModel) {
        	return ((TriStateCheckBoxListSelectionModel)listSelModel).isCycleEnabled();
        }
        return false;
    }

    /**
     * Like the cycle flag, it is stored only in the tri-state selection model, so isUpdateEnabled
     * reports false when another model is installed.
     */
    public void setUpdateEnabled(boolean b) {
        ListSelectionModel listSelModel = getSelectionModel();
        if (listSelModel instanceof TriStateCheckBoxListSelectionModel) {
        	((TriStateCheckBoxListSelectionModel)listSelModel).setUpdateEnabled(b);
        }
    }
    
    public boolean isUpdateEnabled() {
        ListSelectionModel listSelModel = getSelectionModel();
        if (listSelModel instanceof TriStateCheckBoxListSelectionModel) {
        	return ((TriStateCheckBoxListSelectionModel)listSelModel).isUpdateEnabled();
        }
        return false;
    }
    
}
