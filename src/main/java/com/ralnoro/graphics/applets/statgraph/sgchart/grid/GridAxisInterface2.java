package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

//  second interface for 3D and 1D plots which have a a top axis so the
//  settings for mirror will be applied separately because the default
//  settings are adjusted for what to include for the optimal layout.
//
public interface GridAxisInterface2
    extends GridAxisInterface
{

    /**
     * Set the true for inverted axis display.
     * @param value new mirror settings
     */
    void setMirror(boolean value);
    
    /**
     * Get "mirror" setting.
     */
    boolean isMirror();

}
