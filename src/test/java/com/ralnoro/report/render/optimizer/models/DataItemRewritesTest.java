/*
 * Tests the optimizer's rewrites of single data items in selection O, which is built on the
 * fixture map with region as its only result. It covers replacing calculated items by their
 * inputs, turning COUNT into SUM, choosing a calculator for additive aggregation, and finding the
 * optimized item that stands for a calculated child item. A fresh fixture is built before each
 * test, so changes to map items, such as result set IDs, do not carry over.
 */
package com.ralnoro.report.render.optimizer.models;

import static com.ralnoro.report.render.optimizer.OptimizerFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.iquery.dataretrieval.convenience.ByGroupCreator;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.OptimizerFixture;
import com.ralnoro.report.render.optimizer.models.collections.Calculation;
import com.ralnoro.report.render.optimizer.models.collections.DefaultDataItemMapper;
import com.ralnoro.report.render.optimizer.util.ExpressionResolver;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DataItemRewritesTest {
    OptimizerFixture f;
    DataSelection optimized;

    @BeforeEach
    void selection() throws Exception {
        f = new OptimizerFixture();
        optimized = f.selection("O", f.map, f.region);
    }

    /**
     * Unwraps each result item to its base item, so lists compare directly with the fixture's map
     * items.
     */
    List bases(DataSelection selection) {
        return (List) selection.getResultItems().stream().map(i -> ByGroupCreator.returnBaseDataItem((DataItem) i)).collect(Collectors.toList());
    }

    DataItem calculated(String id, String text, List referenced) throws Exception {
        DataItem item = new DataItem(id, id);
        item.setExpression(new ResourceAwareStringExpression(text, referenced));
        return item;
    }

    @Test
    void calculatedItemsAreReplacedByTheirInputs() throws Exception {
        // The result set ID set on cost must appear on the cost item that the rewrite adds at
        // position 2.
        f.cost.setResultSetID("RS1");
        DataItem net = calculated("net", "region || ''", List.of(f.region));
        // ratio references a physical column, a nested calculation and a map item, the three kinds
        // the resolver has to follow.
        DataItem ratio = result(optimized, calculated("ratio", "AMOUNT / net / cost", List.of(f.amountColumn, net, f.cost)));
        CalculationResolver resolver = new CalculationResolver(optimized);
        Calculation calculation = (Calculation) resolver.resolveComputedColumnsInfo().getCalculations().get(0);
        assertEquals("ratio", calculation.getId());
        // The directly referenced list is kept as given; net is not expanded at this stage.
        assertEquals(List.of(f.amountColumn, net, f.cost), calculation.getDirectlyReferencedItems());
        resolver.resolveComputedColumns(resolver.getComputations());
        // the column comes through the map item holding it; the nested calculation adds nothing new
        assertEquals(List.of(f.region, f.amount, f.cost), bases(optimized));
        // The rewrite replaces ratio with its inputs, leaving region, amount and cost as the three
        // results.
        assertFalse(optimized.getResultItems().contains(ratio));
        assertEquals("RS1", item(optimized, 2).getResultSetID());

        // An item whose expression is a plain StringExpression cannot be resolved, and the error
        // names that class.
        result(optimized, calculated("odd", "", List.of())).setExpression(new StringExpression("x"));
        OptimizationException e = assertThrows(OptimizationException.class, () -> new CalculationResolver(optimized).resolveComputedColumnsInfo());
        assertTrue(e.getMessage().contains(StringExpression.class.getName()), e.getMessage());
    }

    @Test
    void countBecomesSum() throws Exception {
        DataItem counted = aggregate(result(optimized, optimized.newDataItemReference(f.amount)), f.count);
        counted.setAggregationTypeSupported(f.sum, true);
        counted.setFormat("COMMA8.");
        // With the last flag false, COUNT becomes SUM and the COMMA8. format is kept.
        new ParentAggregationCountToSumTransformer(optimized, FunctionNameID.SUM, false).transform(counted);
        assertSame(f.sum, counted.getAggregationType());
        assertEquals("COMMA8.", counted.getFormat());

        DataItem rolap = aggregate(result(optimized, optimized.newDataItemReference(f.cost)), f.count);
        rolap.setAggregationTypeSupported(f.sum, true);
        rolap.setFormat("COMMA8.");
        // With the flag true, the item still becomes SUM, but its format is cleared to null.
        new ParentAggregationCountToSumTransformer(optimized, FunctionNameID.SUM, true).transform(rolap);
        assertSame(f.sum, rolap.getAggregationType());
        assertNull(rolap.getFormat());

        DataItem averaged = aggregate(result(optimized, optimized.newDataItemReference(f.cost)), f.avg);
        averaged.setAggregationTypeSupported(f.sum, true);
        DataItem detail = item(optimized, 0);
        detail.setAggregationTypeSupported(f.count, true);
        detail.setAggregationType(f.count);
        detail.setAggregationTypeSupported(f.sum, true);
        // Neither item changes. averaged uses AVG, not COUNT, and detail has COUNT set but keeps
        // detail usage, so both keep their aggregation.
        new ParentAggregationCountToSumTransformer(optimized, FunctionNameID.SUM, true).transform(averaged);
        new ParentAggregationCountToSumTransformer(optimized, FunctionNameID.SUM, true).transform(detail);
        assertSame(f.avg, averaged.getAggregationType());
        assertSame(f.count, detail.getAggregationType());
        assertSame(DataItemActionType.USAGE_DETAIL, detail.getUsage());
    }

    @Test
    void additiveItemsAreSummed() throws Exception {
        AdditiveTransformer transformer = new AdditiveTransformer();
        // Only the additive aggregation gets a SumCalculator. SUM, or no aggregation at all, gets
        // a NullDataItemCalculator.
        assertTrue(transformer.transform(optimized, aggregate(new DataItem("a", "a"), f.additive)) instanceof SumCalculator);
        assertTrue(transformer.transform(optimized, aggregate(new DataItem("s", "s"), f.sum)) instanceof NullDataItemCalculator);
        assertTrue(transformer.transform(optimized, new DataItem("d", "d")) instanceof NullDataItemCalculator);
    }

    @Test
    void parentItemOfACalculatedItem() throws Exception {
        DataSelection child = f.selection("C", f.map);
        DataItem additiveItem = aggregate(result(child, calculated("share", "amount / 2", List.of(f.amount))), f.additive);
        DataItem summed = aggregate(result(child, calculated("total", "amount * 2", List.of(f.amount))), f.sum);
        additiveItem.setResultSetID("RS1");
        summed.setResultSetID("RS2");
        DataItem known = item(optimized, 0);
        DefaultDataItemMapper mapper = new DefaultDataItemMapper();
        // Both child items map to the same optimized item, so only the aggregation decides the
        // outcome below.
        mapper.addMapping(additiveItem, known);
        mapper.addMapping(summed, known);
        AggregationParentDataItemResolver resolver = new AggregationParentDataItemResolver();
        // The additive item resolves to the item it is already mapped to.
        assertSame(known, resolver.resolveCalculatedItem(additiveItem, optimized, mapper, new ExpressionResolver()));

        // a non-additive item gets an item of its own in the optimized selection, mapped from now on
        DataItem resolved = resolver.resolveCalculatedItem(summed, optimized, mapper, new ExpressionResolver());
        assertNotSame(known, resolved);
        // The new item is added after region, at position 1 of the optimized selection.
        assertSame(resolved, item(optimized, 1));
        // Its base keeps the same expression object, belongs to the map, and is aggregated with
        // SUM.
        assertSame(summed.getExpression(), ByGroupCreator.returnBaseDataItem(resolved).getExpression());
        assertSame(f.map, ByGroupCreator.returnBaseDataItem(resolved).getBusinessModel());
        assertSame(f.sum, resolved.getAggregationType());
    }
}
