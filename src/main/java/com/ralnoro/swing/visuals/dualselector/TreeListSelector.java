package com.ralnoro.swing.visuals.dualselector;

import com.ralnoro.codepolicy.SASScope;

/**
 * A dual selector whose tree side copies the whole ancestor chain of each moved node.
 */
@SASScope("ALL")
public class TreeListSelector extends BaseDualSelector {
}
