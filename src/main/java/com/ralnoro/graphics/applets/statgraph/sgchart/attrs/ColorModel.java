package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

import java.awt.Color;

/**
 * The colours of a colour ramp, from the low end to the high end.
 */
public class ColorModel {
    private final Color[] colors;

    public ColorModel(Color[] colors) {
        this.colors = colors.clone();
    }

    public Color[] getColors() {
        return colors.clone();
    }
}
