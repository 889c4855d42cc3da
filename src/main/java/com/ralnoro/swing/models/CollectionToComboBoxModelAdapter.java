package com.ralnoro.swing.models;

import java.util.Collection;
import javax.swing.ComboBoxModel;

/**
 * Shows a list as a ComboBoxModel; the selected item need not be in the list (editable combo boxes).
 */
public class CollectionToComboBoxModelAdapter extends CollectionToListModelAdapter implements ComboBoxModel {

    private Object selectedItem;

    public CollectionToComboBoxModelAdapter() {
        super();
    }

    public CollectionToComboBoxModelAdapter(Collection collection) {
        super(collection);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Object item) {
        if (item == null ? selectedItem != null : !item.equals(selectedItem)) {
            selectedItem = item;
            fireContentsChanged(this, -1, -1);
        }
    }
}
