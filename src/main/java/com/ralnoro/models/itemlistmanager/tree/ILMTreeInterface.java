package com.ralnoro.models.itemlistmanager.tree;

import java.util.List;

import javax.swing.tree.TreeModel;

/**
 * The tree of items an item list manager shows, one row per node below the root, with the values
 * of its named columns, and the logical conditions that can join the items.
 */
public interface ILMTreeInterface extends TreeModel {
    /**
     * @return the logical conditions (shown by their toString())
     */
    public List getLogicalConditionList();

    public int getColumnCount();

    public String getColumnName(int column);

    public Object getValueAt(Object node, int column);

    public void setValueAt(Object value, Object node, int column);
}
