/*
 * Stand-in for the data-filter model of the graphics toolkit (outside code): the members the project
 * calls, doing the work from the caller's input.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.data.TableDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import javax.swing.table.TableModel;

/** Picks the data filter for a data source: a filter stands for itself, a table model gets a table filter. */
public class FilterFactory {
	public static DataFilterReadInterface getDataSourceFilter(Object source) {
		if (source instanceof DataFilterReadInterface) return (DataFilterReadInterface)source;
		if (source instanceof TableModel) return new TableDataFilter((TableModel)source, null);
		return null;
	}
}
