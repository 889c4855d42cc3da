package com.ralnoro.swing.visuals.dualselector;

import com.ralnoro.codepolicy.SASScope;

/**
 * A dual selector side whose items can be moved up (offset -1) and down (offset 1).
 */
@SASScope("ALL")
public interface DualSelectorUpDownInterface {
	public int[] getSelectedIndices();

	public void moveItems(int[] selectedIndices, int offset);

	public boolean isSelectedIndex(int index);

	public boolean canMove(int[] indices, int offset);
}
