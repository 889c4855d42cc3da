package com.ralnoro.swing.visuals.dualselector;

import com.ralnoro.codepolicy.SASScope;

import java.util.List;

import javax.swing.JComponent;

/**
 * One side (source or target) of a dual selector: the component showing its items, their
 * selection, and adding and removing items.
 */
@SASScope("ALL")
public interface DualSelectorInterface {
	public void clearSelections();

	public int getCount();

	public int getSelectedCount();

	public int getLastSelectedIndex();

	public void setSelectedIndex(int index);

	public JComponent getComponent();

	/** The component to place in the selector (the component itself or its scroll pane). */
	public JComponent getContainerComponent();

	public List getSelectedItems();

	public List getAllItems();

	public List getAllMoveableItems();

	public void addItems(List newItems);

	public void removeItems(List removeItems);

	public boolean isInAdapter(Object item);

	public void setParentSelector(JComponent parent);
}
