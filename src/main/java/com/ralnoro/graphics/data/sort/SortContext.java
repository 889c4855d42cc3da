package com.ralnoro.graphics.data.sort;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The order of the observations of a data source sorted by one or more variables: ascending (1), descending (-1)
 * or in data order (0). Missing values sort first.
 */
public class SortContext {
	private Object source;
	private int[] observationOrder;

	public SortContext(Object source) {
		this.source = source;
	}

	public void setSort(int order, String[] variables) {
		final DataFilterReadInterface filter = FilterFactory.getDataSourceFilter(source);
		int n = filter == null ? 0 : filter.getNumberObservations(null);
		Integer[] obs = new Integer[n];
		for (int i = 0; i < n; i++)
			obs[i] = Integer.valueOf(i);
		if (order != 0 && filter != null) {
			final int[] vars = new int[variables.length];
			for (int v = 0; v < vars.length; v++)
				vars[v] = filter.getVariableIndex(variables[v]);
			final int sign = order;
			Arrays.sort(obs, new Comparator<Integer>() {
				public int compare(Integer a, Integer b) {
					for (int v = 0; v < vars.length; v++) {
						Object x = filter.getValue(vars[v], a.intValue());
						Object y = filter.getValue(vars[v], b.intValue());
						boolean mx = filter.isMissing(vars[v], x), my = filter.isMissing(vars[v], y);
						int c = mx || my ? Boolean.compare(!mx, !my) : ((Comparable)x).compareTo(y);
						if (c != 0)
							return sign * c;
					}
					return 0;
				}
			});
		}
		observationOrder = new int[n];
		for (int i = 0; i < n; i++)
			observationOrder[i] = obs[i].intValue();
	}

	/**
	 * @return the observation indices in sorted order, or null once disposed
	 */
	public int[] getObservationOrder() {
		return observationOrder;
	}

	/**
	 * Releases the data source and the order.
	 */
	public void dispose() {
		source = null;
		observationOrder = null;
	}
}
