package com.ralnoro.swing.visuals.remotefileselector2.svcs.actions;

import com.ralnoro.swing.models.remotefileselector2.RenameFileInterface;

/**
 * This interface leaves the renameItem callback up to the implementer.
 */
public interface RenameItemInterface extends RenameFileInterface
{
	/**
	 * The <code>renameItem</code> method renames the item at the given index
	 * to the given name.
	 * 
	 * @param index
	 * @param newName
	 */
	public void renameItem(int index, String newName);
}
