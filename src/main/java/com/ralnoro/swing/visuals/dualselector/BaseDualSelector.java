package com.ralnoro.swing.visuals.dualselector;

import com.ralnoro.codepolicy.SASScope;

import java.awt.Component;
import java.beans.Beans;
import java.util.List;

import javax.swing.JComponent;

/**
 * A selector with a source and a target side: the selected items of one side move to the other.
 * The sides take this selector as their parent; the caller sets them in sourceAdapter and
 * targetAdapter and places their container components.
 */
@SASScope("ALL")
public class BaseDualSelector extends JComponent {
	/** The side a drag started on; a drop there is refused. */
	public Component dragGestureInitiator;

	public DualSelectorInterface sourceAdapter;

	public DualSelectorInterface targetAdapter;

	private boolean dragAndDropEnabled = true;

	public boolean isDesignTime() {
		return Beans.isDesignTime();
	}

	public void setDragAndDropEnabled(boolean enabled) {
		dragAndDropEnabled = enabled;
	}

	public boolean isDragAndDropEnabled() {
		return dragAndDropEnabled;
	}

	/** Moves the selected source items to the target. */
	public void transferSourceItems() {
		transfer(sourceAdapter, targetAdapter);
	}

	/** Moves the selected target items back to the source. */
	public void transferTargetItems() {
		transfer(targetAdapter, sourceAdapter);
	}

	private void transfer(DualSelectorInterface from, DualSelectorInterface to) {
		List items = from.getSelectedItems();
		if (!items.isEmpty()) {
			to.addItems(items);
			from.removeItems(items);
		}
	}
}
