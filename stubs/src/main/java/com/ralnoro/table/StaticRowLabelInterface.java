// Stand-in for the table library's data-model contract: a model that gives labels for its rows.
package com.ralnoro.table;

public interface StaticRowLabelInterface {
	Object getRowLabel(int rowIndex) throws TableException;

	/** The labels of count rows from startIndex on. */
	Object[] getRowLabels(int startIndex, int count) throws TableException;

	/** Whether a view should ask for the row labels. */
	boolean isRowLabelsSupported() throws TableException;

	boolean isRowsLabelSupported() throws TableException;
}
