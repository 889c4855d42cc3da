/*
 * Checks that SortContextFactory caches one sort context per source, variable list and direction,
 * and that detaching a source empties those contexts and drops them from the cache. Mutable
 * contexts are built new on each request.
 */
package com.ralnoro.graphics.data.sort;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralnoro.graphics.silk.data.TableDataFilter;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class SortContextFactoryTest {

	@Test
	void contextsAreCachedPerSourceAndReleasedOnDetach() {
		DefaultTableModel table = new DefaultTableModel(new Object[][] {{"b", 2}, {"a", 2}, {"c", 1}}, new Object[] {"name", "rank"});
		// Rows b/2, a/2 and c/1 sorted ascending by rank, with name breaking the tie, give c, a,
		// b, which is {2, 1, 0}.
		SortContext byRank = SortContextFactory.getSortContext(table, new String[] {"rank", "name"}, 1);
		assertArrayEquals(new int[] {2, 1, 0}, byRank.getObservationOrder());
		assertSame(byRank, SortContextFactory.getSortContext(table, new String[] {"rank", "name"}, 1));
		// Direction -1 sorts descending, and the two rank-2 rows keep their table order. Direction
		// 0 leaves the rows in table order, and 2 is rejected with null, as is a source that is
		// not a model.
		assertArrayEquals(new int[] {0, 1, 2}, SortContextFactory.getSortContext(table, "rank", -1).getObservationOrder());
		assertArrayEquals(new int[] {0, 1, 2}, SortContextFactory.getSortContext(table, "name", 0).getObservationOrder());
		assertNull(SortContextFactory.getSortContext(table, "name", 2));
		assertNull(SortContextFactory.getSortContext("not a model", "name", 1));

		MutableSortContext own = SortContextFactory.getMutableSortContext(table, "name", -1);
		// Descending by name gives c, b, a, which is {2, 0, 1}.
		assertArrayEquals(new int[] {2, 0, 1}, own.getObservationOrder());
		assertNotSame(own, SortContextFactory.getMutableSortContext(table, "name", -1));

		// Detaching empties each cached context for the table, so a later request builds a new
		// one.
		SortContextFactory.detachFromDataModel(table);
		assertNull(byRank.getObservationOrder());
		assertNotSame(byRank, SortContextFactory.getSortContext(table, new String[] {"rank", "name"}, 1));
	}

	@Test
	void detachingTheFilterSortedByReleasesItsContexts() {
		// A filter can serve as the sort source too; here its formats are null.
		TableDataFilter filter = new TableDataFilter(new DefaultTableModel(new Object[][] {{"b"}, {"a"}}, new Object[] {"name"}), null);
		SortContext byName = SortContextFactory.getSortContext(filter, "name", 1);
		assertArrayEquals(new int[] {1, 0}, byName.getObservationOrder());
		SortContextFactory.detachFromDataModel(filter);
		assertNull(byName.getObservationOrder());
		assertNotSame(byName, SortContextFactory.getSortContext(filter, "name", 1));
	}
}
