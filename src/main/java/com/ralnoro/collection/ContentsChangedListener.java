/*
 * Receives a ContentsChangedEvent through its one method.
 */
package com.ralnoro.collection;

import java.util.EventListener;

/**
 * Hears contents changes.
 */
public interface ContentsChangedListener extends EventListener {
    void contentsChanged(ContentsChangedEvent event);
}
