package com.ralnoro.actionprovider.util.relational;

/**
 * Helper the table view strategies read state through.
 */
public class RelationalActionUtil {
    public RelationalActionUtil() {
    }
}
