package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.util.EventObject;

/**
 * Event class to represent a change in the margin settings.
 */
public class MarginChangeEvent extends EventObject {
    private static final long serialVersionUID = 1;

    //  flags so listeners can tell what has changed.
    //  these will default to true on creation.
    //
    private boolean innerChanged = true;
    private boolean outerChanged = true;

    /**
     * Constructs a MarginChangeEvent.
     * @param source source object that creates the event.
     */
    public MarginChangeEvent(Object source) {
        // The flags belong to the event, and every listener gets this same object, so a flag must
        // be cleared before the event is sent.
        super(source);
    }

    /**
     * get the inner change setting.
     * If inner changes are non significant (from a row to row or column to
     * column) then the listeners do not have to do anything.
     */
    public boolean getInnerChanged() {
        return innerChanged;
    }

    /**
     * Set the inner changed value.
     */
    public void setInnerChanged( boolean aInnerChanged ) {
        innerChanged = aInnerChanged;
    }

    /**
     * get the outer change setting.
     * If outer changes are non significant (from a row to row or column to
     * column) then the listeners do not have to do anything.
     */
    public boolean getOuterChanged() {
        return outerChanged;
    }

    /**
     * Set the outer changed value.
     */
    public void setOuterChanged( boolean aOuterChanged ) {
        outerChanged = aOuterChanged;
    }
}
