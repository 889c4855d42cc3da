package com.ralnoro.collection;

/**
 * An object that reports contents changes to its listeners.
 */
public interface ContentsChangedSource {
    void addContentsChangedListener(ContentsChangedListener listener);

    void removeContentsChangedListener(ContentsChangedListener listener);
}
