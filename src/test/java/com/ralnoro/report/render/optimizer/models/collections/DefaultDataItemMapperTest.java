/*
 * Tests DefaultDataItemMapper, which pairs the items of a master selection with the items of an
 * optimized selection, and also keeps column and percent-of-total lookups. buildMapping is called
 * first with the master and the optimized selection. Lookups on a child selection's items then
 * follow their references back to the master. Each test builds its own OptimizerFixture, so the
 * tests share no state.
 */
package com.ralnoro.report.render.optimizer.models.collections;

import static com.ralnoro.report.render.optimizer.OptimizerFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.report.render.optimizer.OptimizerFixture;

import org.junit.jupiter.api.Test;

class DefaultDataItemMapperTest {

    @Test
    void originalItemsMapToOptimizedOnes() throws Exception {
        OptimizerFixture f = new OptimizerFixture();
        DataSelection master = f.selection("M", f.map, f.region, f.amount);
        DataSelection optimized = f.selection("O", f.map, f.region, f.amount);
        // The child selection is built over the master and refers to its first two items, so child
        // item 1 reaches optimized item 1 through master item 1.
        DataSelection child = f.selection("C", master, item(master, 0), item(master, 1));
        DefaultDataItemMapper mapper = new DefaultDataItemMapper();
        mapper.buildMapping(master, optimized);
        // a child item is found through its reference chain, when the labels agree
        assertSame(item(optimized, 1), mapper.getOptimizedDataItem(item(child, 1)));
        assertSame(item(master, 0), mapper.getParentItem(item(child, 0)));
        // Renaming the child item breaks the label agreement. The lookup then returns null, even
        // though getParentItem still leads to master item 0.
        item(child, 0).setLabel("Area");
        assertNull(mapper.getOptimizedDataItem(item(child, 0)));

        // items outside the information map match by the result set of their base item
        DataItem childCalc = result(child, new DataItem("c1", "one"));
        DataItem parentCalc = result(master, new DataItem("m1", "other"));
        childCalc.setResultSetID("RS7");
        parentCalc.setResultSetID("RS7");
        DataItem optimizedCalc = result(optimized, new DataItem("o1", "other"));
        // Only the master's calculated item is mapped explicitly. The child's item, whose label
        // differs, is still found because both items share the result set ID RS7.
        mapper.addMapping(parentCalc, optimizedCalc);
        assertSame(optimizedCalc, mapper.getOptimizedDataItem(childCalc));
        // toString shows each mapped pair as label(resultSetID), so the optimized item, which has
        // no ID set, prints as other(null).
        assertTrue(mapper.toString().contains("other(RS7)=other(null)"), mapper.toString());
    }

    @Test
    void columnsAndPercentOfTotalItems() throws Exception {
        OptimizerFixture f = new OptimizerFixture();
        DefaultDataItemMapper mapper = new DefaultDataItemMapper();
        QualifiedColumn other = column("OTHER");
        mapper.addColumnMapping(f.amountColumn, f.amount);
        assertSame(f.amount, mapper.getColumnMapping(f.amountColumn));
        assertNull(mapper.getColumnMapping(other));
        // A null target item is refused with a NullPointerException rather than being stored.
        assertThrows(NullPointerException.class, () -> mapper.addColumnMapping(other, null));
        mapper.addPercentOfTotalItem(f.amount, f.cost);
        assertSame(f.cost, mapper.getPercentOfTotalItem(f.amount));
        mapper.clearPercentOfTotalDataItems();
        assertNull(mapper.getPercentOfTotalItem(f.amount));
        // A null key is refused for percent-of-total items as well.
        assertThrows(NullPointerException.class, () -> mapper.addPercentOfTotalItem(null, f.cost));
    }
}
