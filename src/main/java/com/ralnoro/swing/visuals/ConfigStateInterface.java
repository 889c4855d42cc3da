package com.ralnoro.swing.visuals;

/**
 * A panel whose help depends on the state it is in, as described by a Config.
 */
public interface ConfigStateInterface {

    /** @return the configuration, or null when the panel has none */
    Config getConfig();

    /** @return the element of the configuration that the panel is showing now */
    Config.Element getState();
}
