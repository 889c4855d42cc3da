package com.ralnoro.actionprovider.util.relational;

/**
 * Helper the Swing table view strategies read state through.
 */
public class SwingRelationalActionUtil extends RelationalActionUtil {
    public SwingRelationalActionUtil() {
    }
}
