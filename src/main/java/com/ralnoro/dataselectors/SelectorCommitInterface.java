package com.ralnoro.dataselectors;

import com.ralnoro.codepolicy.SASScope;

/**
 * Marks a selector model whose choices its caller commits.
 */
@SASScope("ALL")
public interface SelectorCommitInterface {
}
