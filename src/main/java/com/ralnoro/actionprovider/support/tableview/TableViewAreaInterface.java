package com.ralnoro.actionprovider.support.tableview;

/**
 * Names of the areas of a table view.
 */
public interface TableViewAreaInterface {
}
