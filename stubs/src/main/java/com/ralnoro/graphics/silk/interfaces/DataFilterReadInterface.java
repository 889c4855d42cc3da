/*
 * Stand-in for the data-filter model of the graphics toolkit (outside code): the members the project
 * calls, doing the work from the caller's input.
 */
package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;

import java.util.Locale;
import java.util.Vector;

/** Read access to a table of variables (columns) and observations (rows), with a selection of observations. */
public interface DataFilterReadInterface {
	void setSource(Object source, Locale locale);
	Object getSource();
	void addDataFilterListener(DataFilterListenerInterface listener);
	void removeDataFilterListener(DataFilterListenerInterface listener);
	int getNumberVariables();
	Class getVariableClass(int var);
	Object getVariableDescription(int var);
	Object getVariableId(int var);
	int getVariableIndex(String id);
	/** @param subset null or -1 for every observation, any other value for the graphed ones */
	int getNumberObservations(Object subset);
	Object getValue(int var, int obs);
	double getNumericValue(int var, int obs);
	boolean isMissing(int var, Object value);
	Object getFormat(String varName, Class type);
	boolean isGraphed(int obs);
	boolean isSelected(int obs);
	SelectionIterator getSelections();
	void unselectAll();
	void setSelected(int obs, boolean selected);
	void setSelected(Vector observations, boolean selected);
}
