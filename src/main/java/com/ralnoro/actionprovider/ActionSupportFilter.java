package com.ralnoro.actionprovider;

import com.ralnoro.entities.AttributeSetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks an action provider for the actions of one area of one viewer; its attributes carry the state
 * (model, component, selected node, ...) the strategies judge the actions by.
 */
public class ActionSupportFilter {
    private final String supportType;
    private final String area;
    private final Object viewer;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public ActionSupportFilter(String supportType, String area, Object viewer) {
        this.supportType = supportType;
        this.area = area;
        this.viewer = viewer;
    }

    public String getSupportType() { return supportType; }
    public String getArea() { return area; }
    public Object getViewer() { return viewer; }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) throws AttributeSetException {
        if (name == null) {
            throw new AttributeSetException("An attribute name is required.");
        }
        attributes.put(name, value);
    }
}
