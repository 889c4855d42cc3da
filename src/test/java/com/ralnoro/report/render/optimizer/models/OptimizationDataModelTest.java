/*
 * Builds an optimization data model for one section and checks the result. Master M holds region,
 * amount and a calculated item twice. C and C2 are children of M, with C2 summing amount, and B is
 * a by-group selection on M. The tests cover the optimized master, the look-through child models,
 * parent aggregation, listener detaching, child item mapping and the search of query text for
 * detail transfers. build() makes a new model from the selections as they are, so items a test
 * adds beforehand show up in it. The ALLOW_PARENT_AGGREGATION system property is cleared in a
 * finally block, because it is global and changes what build() produces.
 */
package com.ralnoro.report.render.optimizer.models;

import static com.ralnoro.report.render.optimizer.OptimizerFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.report.models.ByGroupSection;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.render.optimizer.OptimizerFixture;
import com.ralnoro.report.render.optimizer.QueryAnalyzer;
import com.ralnoro.report.render.optimizer.models.collections.Calculation;
import com.ralnoro.report.render.optimizer.models.collections.DataItemInfo;
import com.ralnoro.report.render.optimizer.models.collections.ListenerCollection;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OptimizationDataModelTest {
    OptimizerFixture f;
    DataSelection master, child, aggregatedChild, byGroup;
    IQData masterData, childData, aggregatedChildData, byGroupData;

    @BeforeEach
    void section() throws Exception {
        f = new OptimizerFixture();
        master = f.selection("M", f.map, f.region, f.amount);
        DataItem twice = new DataItem("twice", "Twice");
        // twice references master's amount result, not the map item, so it counts as a calculation
        // over master data.
        twice.setExpression(new ResourceAwareStringExpression("2 * amount", List.of(item(master, 1))));
        result(master, twice);
        // C lists amount before region; this order is why its keep-list indexes below come out as
        // {1, 0}.
        child = f.selection("C", master, item(master, 1), item(master, 0));
        aggregatedChild = f.selection("C2", master, item(master, 0), item(master, 1));
        // Only C2 aggregates, which makes it the one child that fetches no detail rows.
        aggregate(item(aggregatedChild, 1), f.sum);
        byGroup = f.selection("B", master, item(master, 0));
        masterData = iqData(master);
        childData = iqData(child);
        aggregatedChildData = iqData(aggregatedChild);
        byGroupData = iqData(byGroup);
    }

    /**
     * B is passed both as a query and as the by-group section's data, so it is counted apart from
     * the other children.
     */
    OptimizationDataModel build() throws Exception {
        return OptimizationDataModelBuilder.newInstance().createDataModel(Arrays.asList(masterData, childData, aggregatedChildData, byGroupData),
                List.of(new ByGroupSection(byGroupData)));
    }

    /**
     * Returns the master positions that a child model keeps, in keep-list order.
     */
    static int[] indexes(LookThroughQueryModelInterface model) {
        return Arrays.stream(model.getDataItemsToKeep()).mapToInt(DataItemInfo::getIndex).toArray();
    }

    @Test
    void buildsTheSectionModel() throws Exception {
        OptimizationDataModel model = build();
        MasterQueryModel masterModel = model.getMasterModel();
        DataSelection optimized = masterModel.getDataSelection();
        assertSame(master, masterModel.getOriginalDataSelection());
        assertNotSame(master, optimized);
        // no parent aggregation: the calculated item is replaced by what it is calculated from
        assertFalse(model.isAggregateOnParent());
        assertEquals(3, master.getResultItems().size());
        // Three results become two, because twice is replaced by amount, which the master already
        // has.
        assertEquals(2, optimized.getResultItems().size());
        List calculations = masterModel.getComputations().getCalculations();
        assertEquals("twice", ((Calculation) calculations.get(0)).getId());
        assertEquals(1, calculations.size());
        assertSame(item(optimized, 0), model.getDataItemMapper().getOptimizedDataItem(item(master, 0)));

        // C, C2 and B each get a look-through model, but only C and C2 count as children that are
        // not by-grouped.
        assertEquals(3, model.getLookThroughModels().size());
        LookThroughQueryModelInterface[] children = model.getNonByGroupedChildQueryModels();
        assertEquals(2, children.length);
        assertSame(model.getQueryModel(child), children[0]);
        assertEquals(2, model.getNumberOfNonBygroupChildrenQueries());
        // only the child without GROUP BY fetches detail rows
        assertEquals(1, model.getNumberOfChildrenRemoteDetailTransfers());
        assertTrue(model.containsModel(master) && model.containsModel(byGroup) && !model.containsModel(optimized));

        // C's amount maps to master position 1 and its region to position 0.
        children[0].buildKeepList((ParentQueryModel) masterModel);
        assertArrayEquals(new int[] { 1, 0 }, indexes(children[0]));
        // After the refresh, the same child's kept indexes read {0, 1}.
        model.refreshQueryModel((ParentQueryModel) masterModel, child);
        assertArrayEquals(new int[] { 0, 1 }, indexes(children[0]));

        DataSelection subQuery = f.selection("S", master, item(master, 1));
        // The added selection gets its own model, named after its ID, that keeps master position 1
        // (amount), making three non-by-group children.
        model.addQueryModelDynamic((OptimizedQueryModelInterface) masterModel, subQuery);
        assertEquals("S", model.getQueryModel(subQuery).getIQData().getName());
        assertArrayEquals(new int[] { 1 }, indexes(model.getQueryModel(subQuery)));
        assertEquals(3, model.getNonByGroupedChildQueryModels().length);
    }

    @Test
    void referencesMadeInTheOptimizedMasterGetNewIds() throws Exception {
        // margin references the map item cost directly, so the optimized master gains a reference
        // to cost at position 2 and still validates.
        result(master, new DataItem("margin", "Margin")).setExpression(new ResourceAwareStringExpression("amount - cost", List.of(f.cost)));
        DataSelection optimized = build().getMasterModel().getDataSelection();
        assertTrue(optimized.isValid());
        assertSame(f.region, ((DataItemReference) item(optimized, 0)).getBaseDataItem());
        assertSame(f.cost, ((DataItemReference) item(optimized, 2)).getBaseDataItem());
    }

    @Test
    void parentAggregationFollowsTheSettingAndTheChildren() throws Exception {
        System.setProperty(QueryAnalyzer.ALLOW_PARENT_AGGREGATION, "true");
        try {
            OptimizationDataModel model = build();
            assertTrue(model.isAggregateOnParent());
            // When the parent aggregates, no computations are made and all three master items are
            // kept.
            assertNull(model.getMasterModel().getComputations());
            assertEquals(3, model.getMasterModel().getDataSelection().getResultItems().size());

            OptimizationDataModelBuilder builder = OptimizationDataModelBuilder.newInstance();
            // Replacing the child analyzer with NullChildQueryAnalyzer turns parent aggregation
            // off even with the property set.
            builder.setOptimizationDataModelFactory(() -> {
                DefaultOptimizationDataModel dataModel = new DefaultOptimizationDataModel();
                dataModel.setChildQueryAnalyzerFactory(allow -> new NullChildQueryAnalyzer());
                return dataModel;
            });
            assertFalse(builder.createDataModel(List.of(masterData, childData), List.of()).isAggregateOnParent());

            // A child item that does not come from the master also turns parent aggregation off.
            result(child, new DataItem("own", "Own"));
            assertFalse(build().isAggregateOnParent());
        } finally {
            System.clearProperty(QueryAnalyzer.ALLOW_PARENT_AGGREGATION);
        }
    }

    @Test
    void listenersAreDetachedAndReattached() throws Exception {
        OptimizationDataModel model = build();
        PropertyChangeListener onMap = e -> { }, onMaster = e -> { }, onChild = e -> { };
        f.map.addListener(onMap);
        master.addListener(onMaster);
        child.addListener(onChild);
        // The returned collection is what addListeners needs to put each listener back on its own
        // object.
        ListenerCollection removed = model.removeListeners();
        assertTrue(f.map.getListeners().isEmpty() && master.getListeners().isEmpty() && child.getListeners().isEmpty());
        model.addListeners(removed);
        assertEquals(List.of(onMap), f.map.getListeners());
        assertEquals(List.of(onMaster), master.getListeners());
        assertEquals(List.of(onChild), child.getListeners());
    }

    @Test
    void childModelMapsItemsByBaseId() throws Exception {
        DataItem filtered = child.newDataItemReference(item(master, 1));
        child.addBusinessItem(filtered);
        child.addFilter(new FilterItem(new SimpleConditionalExpression_Comparison(filtered, ComparisonOperator.COMPARE_GT, new ConstantExpression(5)), List.of(), child));
        // cost is not a master item, so this filter adds nothing to the mapping below.
        child.addFilter(new FilterItem(new SimpleConditionalExpression_Comparison(f.cost, ComparisonOperator.COMPARE_GT, new ConstantExpression(5)), List.of(), child));
        LookThroughQueryModel model = new LookThroughQueryModel(childData);
        model.initialize();
        // the result items and the reference used in a filter, by the ID of the master item they stand for
        assertEquals(List.of("M.ref2", "M.ref1"), model.getDataItemModelMapping().getDataItemIdList());
        assertTrue(model.getDataItemModelMapping().isResultItem("M.ref2"));
        assertSame(item(child, 0), model.getDataItemModelMapping().getDataItem("M.ref2"));
        assertSame(filtered, model.getDataItemByIntraModelID(filtered.getID()));
        assertNull(model.getDataItemByIntraModelID("missing"));
        // Keeping two items at the same index 4, one as a result and one not, leaves a single
        // entry.
        model.keepDataItem(filtered, 4, false);
        model.keepDataItem(item(child, 0), 4, true);
        assertArrayEquals(new int[] { 4 }, indexes(model));
    }

    @Test
    void detailTransferEstimateFromQueryText() {
        // PUT counts only in a select list: one in a where clause does not, but any statement with
        // PUT in its select list makes the whole text count.
        assertTrue(DefaultOptimizationDataModel.isThereADetailGatheringPUTStringSearch("select a,\n put(x, 8.) from t"));
        assertFalse(DefaultOptimizationDataModel.isThereADetailGatheringPUTStringSearch("select a from t where put(x, 8.) = '1'"));
        assertTrue(DefaultOptimizationDataModel.isThereADetailGatheringPUTStringSearch("select a from t; select put(b, 8.) from u"));
        // A SELECT without GROUP BY means detail rows. An aggregated one does not, unless a later
        // statement in the text lacks GROUP BY.
        assertTrue(DefaultOptimizationDataModel.isThereADetailGatheringSELECTStringSearch("select a from t; quit;"));
        assertFalse(DefaultOptimizationDataModel.isThereADetailGatheringSELECTStringSearch("select a, sum(b) from t group by a; quit;"));
        assertTrue(DefaultOptimizationDataModel.isThereADetailGatheringSELECTStringSearch(
                "select a, sum(b) from t group by a; quit; select c from u; quit;"));
    }

    @Test
    void detailTransferKeywordsAreWholeWords() {
        // input( is not read as PUT, and a GROUP BY query without a trailing quit still counts as
        // aggregated.
        assertFalse(DefaultOptimizationDataModel.isThereADetailGatheringPUTStringSearch("select a, input(x, 8.) as y from t group by a; quit;"));
        assertFalse(DefaultOptimizationDataModel.isThereADetailGatheringSELECTStringSearch("select a, sum(b) from t group by a"));
    }
}
