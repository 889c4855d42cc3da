package com.ralnoro.commands;

import java.util.Map;

/**
 * A command that reports whether its run changed what a view shows, and what to tell the view.
 */
public interface ContentsChangedInterface {
    boolean isContentsChanged();

    Object getEventSource();

    Map getEventInfo();
}
