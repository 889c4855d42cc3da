package com.ralnoro.dataselectors;

import com.ralnoro.codepolicy.SASScope;

/**
 * Marks a selector model whose choices its caller processes.
 */
@SASScope("ALL")
public interface SelectorProcessInterface {
}
