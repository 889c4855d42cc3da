/*
 * Tests DataItemUtil and FilterUtil over a two-level setup that is rebuilt before each test. A
 * master selection sits over the fixture's information map with region and amount, and a child
 * selection's two items refer to the master's first two. The tests cover copying display
 * properties, aggregation and steps from one item to another, and applying aggregate functions
 * only where they are supported. They also cover following reference chains to a base item, adding
 * a column to the information map, and collecting the items that filters use. Steps are remapped
 * through a DefaultDataItemMapper built from the master and a selection with matching items.
 */
package com.ralnoro.report.render.optimizer.util;

import static com.ralnoro.report.render.optimizer.OptimizerFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.step.CompoundStep;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.olap.DataBasedFilterExpression;
import com.ralnoro.iquery.metadata.expr.relational.ConditionalExpressionAdapter;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Between;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Contains;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.report.render.optimizer.OptimizerFixture;
import com.ralnoro.report.render.optimizer.models.collections.DefaultDataItemMapper;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DataItemUtilTest {
    final DataItemUtil util = new DataItemUtil();
    OptimizerFixture f;
    DataSelection master, child;

    /**
     * Runs before each test, so every test starts from fresh fixture items. The tests change
     * aggregation types, labels and steps on these items.
     */
    @BeforeEach
    void selections() throws Exception {
        f = new OptimizerFixture();
        master = f.selection("M", f.map, f.region, f.amount);
        child = f.selection("C", master, item(master, 0), item(master, 1));
    }

    @Test
    void propertiesAndAggregationAreCopied() throws Exception {
        // The source is child item 1, a reference to the master's amount, with SUM aggregation and
        // each copied property set to a distinct value so that every one can be told apart.
        DataItem old = aggregate(item(child, 1), f.sum);
        old.setDescription("Amount sold");
        old.setLabel("Sold");
        old.setFormat("DOLLAR12.");
        old.setSortDirection("descending");
        old.setFormattingForced(true);
        old.setSteps(List.of("rank"));
        // A new master reference to cost receives the properties. The mapper is empty because the
        // only step is a plain string, with no items to remap.
        DataItemReference target = util.newDataItemReference(master, f.cost);
        util.applyProperties(target, old, master, new DefaultDataItemMapper());
        assertEquals(List.of("Amount sold", "Sold", "DOLLAR12.", "descending", List.of("rank")),
                List.of(target.getDescription(), target.getLabel(), target.getFormat(), target.getSortDirection(), target.getSteps()));
        assertTrue(target.isFormattingForced());
        assertSame(DataItemActionType.USAGE_AGGREGATE, target.getUsage());
        assertSame(f.sum, target.getAggregationType());
        // the base item had no aggregation, so it gets the same; one that has one keeps it
        assertSame(f.sum, f.cost.getAggregationType());
        // Region is given AVG before the SUM item is applied to a reference to it, and it must
        // still hold AVG afterwards.
        aggregate(f.region, f.avg);
        util.applyProperties(util.newDataItemReference(master, f.region), old, master, new DefaultDataItemMapper());
        assertSame(f.avg, f.region.getAggregationType());
    }

    @Test
    void stepsReferToTheOptimizedItems() throws Exception {
        // The selection lists the same items in the same order as the master, so after
        // buildMapping each master item's counterpart sits at the same index.
        DataSelection optimized = f.selection("P", f.map, f.region, f.amount);
        DefaultDataItemMapper mapper = new DefaultDataItemMapper();
        mapper.buildMapping(master, optimized);
        DataItem ranked = item(master, 1), old = item(master, 0);
        // A compound AND of a rank filter and a data-based filter, both naming master item 1,
        // shows that steps nested inside a compound step are rewritten too.
        old.setSteps(List.of(new CompoundStep(List.of(new DataItemRankFilter(0, 0, 3, false, List.of(ranked)),
                new DataItemDataBasedFilter(List.of(ranked), ComparisonOperator.COMPARE_GT, List.of(new ConstantExpression(5)))), List.of("AND"))));
        // Properties go onto optimized item 0, with the optimized selection and the mapper, so the
        // copied steps must name optimized item 1 instead of master item 1.
        util.applyProperties(item(optimized, 0), old, optimized, mapper);
        List parts = ((CompoundStep) item(optimized, 0).getSteps().get(0)).getSteps();
        assertSame(item(optimized, 1), ((DataItemRankFilter) parts.get(0)).getRankQualifiers().get(0));
        assertSame(item(optimized, 1), ((DataItemDataBasedFilter) parts.get(1)).getLeftExpression().get(0));
        // The source item's own step still names the master item, so applyProperties builds new
        // steps rather than rewriting the old ones in place.
        assertSame(ranked, ((DataItemRankFilter) ((CompoundStep) old.getSteps().get(0)).getSteps().get(0)).getRankQualifiers().get(0));
    }

    @Test
    void functionsAreAppliedOnlyWhereValid() throws Exception {
        DataItem counted = item(master, 1);
        // COUNT is applied only where the item supports it, so the reference is marked as
        // supporting it first.
        counted.setAggregationTypeSupported(f.count, true);
        util.applyFunction(master, counted, FunctionNameID.COUNT);
        assertSame(f.count, counted.getAggregationType());
        // The base amount item does not support COUNT here, so only the reference receives it.
        assertNull(f.amount.getAggregationType());
        f.amount.setAggregationTypeSupported(f.count, true);
        DataItem other = util.newDataItemReference(master, f.amount);
        other.setAggregationTypeSupported(f.count, true);
        util.applyFunction(master, other, FunctionNameID.COUNT);
        // Once both the base amount item and the new reference support COUNT, applying COUNT
        // through the reference sets it on the base item.
        assertSame(f.count, f.amount.getAggregationType());
        util.applyFunction(master, item(master, 0), FunctionNameID.SUM);
        // Item 0 was never marked as supporting SUM, so applying SUM leaves its aggregation null.
        assertNull(item(master, 0).getAggregationType());
        // FREQ counts as a count function and MEAN as an average function, while SUM is not a
        // count function.
        assertTrue(util.isCountFunction(FunctionNameID.FREQ) && util.isAvgFunction(FunctionNameID.MEAN) && !util.isCountFunction(FunctionNameID.SUM));
        assertTrue(util.isAggregationAdditiveFunction(FunctionNameID.INTERNAL_AGGREGATION_ADDITIVE));
    }

    @Test
    void referenceChains() throws Exception {
        // A calculated item with an expression is added only to the master's result items. A chain
        // that ends at it therefore does not end in the information map.
        DataItem calc = new DataItem("calc", "calc");
        calc.setExpression(new ResourceAwareStringExpression("x", List.of()));
        result(master, calc);
        DataItem viaMaster = result(child, child.newDataItemReference(calc));
        DataSelection grandChild = f.selection("G", child, viaMaster);
        DataItem top = item(grandChild, 0);
        // getBaseDataItem goes one step, to the item the reference names. returnBaseDataItem
        // follows the whole chain, grandChild to child to master, down to the calculation.
        assertSame(viaMaster, util.getBaseDataItem(top));
        assertSame(calc, util.returnBaseDataItem(top));
        assertFalse(util.isInformationMapItem(top));
        assertTrue(util.isInformationMapItem(item(child, 0)));
        assertSame(item(master, 0), util.getBaseDataItem(item(child, 0)));

        DefaultDataItemMapper mapper = new DefaultDataItemMapper();
        // copy() gives a selection with matching items, so resolveDataItem finds master item 1's
        // counterpart through the mapper.
        DataSelection copy = master.copy();
        mapper.buildMapping(master, copy);
        assertSame(item(copy, 1), util.resolveDataItem(item(master, 1), copy, mapper));

        // The new item joins the fixture's map, takes the cost column as its expression and can be
        // looked up by its ID.
        DataItem added = util.addDataItemToMap(f.costColumn, grandChild);
        assertSame(f.map, added.getBusinessModel());
        assertSame(added, f.map.getBusinessItemByID(added.getID()));
        assertSame(f.costColumn, added.getExpression());
    }

    @Test
    void filterDataItemsInFilterOrder() throws Exception {
        DataItem a = item(child, 0), b = item(child, 1), c = f.cost;
        ConstantExpression k = new ConstantExpression(1);
        // Three filters: an AND of a comparison and an IN list, a multiple expression holding a
        // BETWEEN and an adapted CONTAINS, and a data-based filter.
        child.addFilter(new FilterItem(new CompoundConditionalExpression(new SimpleConditionalExpression_Comparison(a, ComparisonOperator.COMPARE_EQ, k), "AND",
                new SimpleConditionalExpression_In(b, List.of(c, k))), List.of(), child));
        child.addFilter(new FilterItem(new MultipleConditionalExpression(List.of(new SimpleConditionalExpression_Between(c, a, k),
                new ConditionalExpressionAdapter(new SimpleConditionalExpression_Contains(b, k)))), List.of(), child));
        child.addFilter(new FilterItem(new DataBasedFilterExpression(a, List.of(b), null, List.of(c)), List.of(), child));
        // The list has one entry per item use across the three filters in turn, so a, b and c each
        // appear three times, and the constant k adds nothing.
        assertEquals(List.of(a, b, c, a, c, b, c, b, a), FilterUtil.getFilterDataItems(child));
        // The master has no filters, so its list is empty. Here the call goes through the
        // BusinessQuery type.
        assertEquals(List.of(), FilterUtil.getFilterDataItems((BusinessQuery) master));
    }
}
