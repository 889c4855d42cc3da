package com.ralnoro.swing.visuals;

/**
 * A PanelInterface that also names the help product (documentation set) of its help topic.
 */
public interface PanelInterfaceV2 extends PanelInterface {

    /** @return the docset id of the panel's help, or null */
    String getHelpProduct();
}
