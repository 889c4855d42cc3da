package com.ralnoro.swing.visuals;

/**
 * Help settings for the states of a panel: each Element may name its own help product and
 * help topic; a state that names none uses the panel's.
 *
 * @see ConfigStateInterface
 */
public class Config {

    /**
     * One state of a panel with its help product and help topic; either may be null.
     */
    public static class Element {
        private final String helpProduct;
        private final String helpID;

        public Element(String helpProduct, String helpID) {
            this.helpProduct = helpProduct;
            this.helpID = helpID;
        }
    }

    /** @return the help product of the state, or the given default when it names none */
    public String getHelpProduct(Element state, String defaultProduct) {
        return state != null && state.helpProduct != null ? state.helpProduct : defaultProduct;
    }

    /** @return the help topic of the state, or the given default when it names none */
    public String getHelpID(Element state, String defaultID) {
        return state != null && state.helpID != null ? state.helpID : defaultID;
    }
}
