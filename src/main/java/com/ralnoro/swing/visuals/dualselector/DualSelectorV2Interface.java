package com.ralnoro.swing.visuals.dualselector;

import com.ralnoro.codepolicy.SASScope;

import java.util.List;

/**
 * A dual selector side whose selection can be set as several indices or values.
 */
@SASScope("ALL")
public interface DualSelectorV2Interface extends DualSelectorInterface {
	public void setSelectedIndices(int[] indices);

	public void setSelectedValues(List values);
}
