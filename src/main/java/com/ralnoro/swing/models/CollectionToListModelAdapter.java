package com.ralnoro.swing.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.swing.AbstractListModel;

/**
 * Shows a list as a ListModel. The list stays live: callers may change it through getModel() and
 * then call refresh().
 */
public class CollectionToListModelAdapter extends AbstractListModel {

    private List model;

    public CollectionToListModelAdapter() {
        this(new ArrayList());
    }

    /**
     * @param collection copied into a new ArrayList
     */
    public CollectionToListModelAdapter(Collection collection) {
        model = (collection == null) ? new ArrayList() : new ArrayList(collection);
    }

    public List getModel() {
        return model;
    }

    public void setModel(List list) {
        model = (list == null) ? new ArrayList() : list;
        refresh();
    }

    public int getSize() {
        return model.size();
    }

    public Object getElementAt(int index) {
        return model.get(index);
    }

    /**
     * Tells the listeners that the list has changed.
     */
    public void refresh() {
        fireContentsChanged(this, 0, Math.max(0, model.size() - 1));
    }
}
