package com.ralnoro.actionprovider.support.tableview;

/**
 * Names of the action types of a table view.
 */
public interface SwingRelationalActionTypeKeysInterface {
}
