package com.ralnoro.actionprovider;

import com.ralnoro.collection.ContentsChangedEvent;
import java.util.Map;

/**
 * A change an action made, told by the action provider to its listeners; the info map says what changed
 * (for example "path", "viewType", "type").
 */
public class ActionProviderEvent extends ContentsChangedEvent {
    private static final long serialVersionUID = 1L;
    private final Map eventInfo;

    public ActionProviderEvent(Object source, Map eventInfo) {
        super(source);
        this.eventInfo = eventInfo;
    }

    public Map getEventInfo() {
        return eventInfo;
    }
}
