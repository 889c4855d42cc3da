/*
 * Hands out shared SortContext instances cached per innermost data source, variable list and
 * order, while mutable contexts are built fresh on each call. getSortContext resolves the model to
 * its root source and walks one ContextStoreNode child per variable. It then reuses the context
 * stored for the order, so equal requests return the same object until detachFromDataModel
 * disposes that source's tree.
 */
package com.ralnoro.graphics.data.sort;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.util.Extract;

import java.util.Enumeration;
import java.util.Hashtable;

public class SortContextFactory {
	private static Hashtable contextStore = new Hashtable();

	/**
	 * Disposes every context cached under the model's innermost source, the key getSortContext
	 * stores them under; unknown models are ignored.
	 */
	public static void detachFromDataModel(Object dataModel) {
		if ((dataModel == null) || (contextStore == null))
			return;
		Object source = getSource(dataModel);
		if ((source == null) || !(contextStore.containsKey(source)))
			return;
		ContextStoreNode root = getRootNode(source);
		root.dispose();
		contextStore.remove(source);
	}

	public static SortContext getSortContext(Object model, String variable,
			int order) {
		return getSortContext(model, new String[] { variable }, order);
	}

	public static SortContext getSortContext(Object model, String[] variables,
			int order) {
		Object source = getSource(model);

		if (source == null)
			return null;

		// Only these three orders have a slot in ContextStoreNode, so any other order yields null
		// instead of an uncached context.
		if ((order != 1) && (order != 0) && (order != -1))
			return null;

		int type = Extract.getSourceType(variables);
		if (Extract.getNumberItems(variables, type) <= 0)
			return null;

		Enumeration vars = Extract.elements(variables);
		ContextStoreNode node = getRootNode(source);

		while (vars.hasMoreElements()) {
			Object nextVar = vars.nextElement();
			node = node.getChild(nextVar);
		}

		SortContext rc = node.getSortContext(order);
		// The context is configured with setSort before it is cached, so later callers receive it
		// already sorted by these variables.
		if (rc == null) {
			rc = new SortContext(source);
			rc.setSort(order, variables);
			node.setSortContext(order, rc);
		}

		return rc;
	}

	public static MutableSortContext getMutableSortContext(Object model,
			String variable, int order) {
		return getMutableSortContext(model, new String[] { variable }, order);
	}

	public static MutableSortContext getMutableSortContext(Object model,
			String[] variables, int order) {
		return new MutableSortContext(model, variables, order);
	}

	private static Object getSource(Object model) {
		DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(model);
		if (dfri == null)
			return null;
		Object rc = dfri;
		// Follows source links until a filter names itself as its own source or the chain leaves
		// the filter type. For example, A whose source is self-sourced B returns B.
		while (rc instanceof DataFilterReadInterface) {
			if (((DataFilterReadInterface) rc).getSource() == rc)
				break;
			rc = ((DataFilterReadInterface) rc).getSource();
		}
		return rc;
	}

	private static ContextStoreNode getRootNode(Object model) {
		if (contextStore.containsKey(model))
			return (ContextStoreNode) contextStore.get(model);
		ContextStoreNode rc = new ContextStoreNode(model);
		contextStore.put(model, rc);
		return rc;
	}
}
