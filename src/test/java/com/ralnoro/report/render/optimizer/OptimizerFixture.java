/*
 * Each fixture builds its own information map with three items and four server functions, so
 * nothing is shared between tests. Static helpers let the optimizer tests build selections, result
 * items and IQData on top of it. The map items must exist, as the constructor ensures, before
 * selection() can reference them. The static helpers change the selection or item they are given
 * and return it, so calls can be nested, as in aggregate(result(...), f.count).
 */
package com.ralnoro.report.render.optimizer;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.report.models.data.IQData;

/**
 * A relational information map SALES (items region, amount, cost over columns of the same names)
 * whose server offers SUM, COUNT, AVG and the internal additive aggregation, and helpers to build
 * data selections over it.
 */
public class OptimizerFixture {
    public final InformationMap map = new InformationMap("SALES", "Sales");
    /**
     * The aliases on the next line pick these functions by position, so the array order must stay
     * as it is.
     */
    public final Function[] functions = { new Function(FunctionNameID.SUM), new Function(FunctionNameID.COUNT),
            new Function(FunctionNameID.AVG), new Function(FunctionNameID.INTERNAL_AGGREGATION_ADDITIVE) };
    public final Function sum = functions[0], count = functions[1], avg = functions[2], additive = functions[3];
    /**
     * Field initializers run before the constructor body, so these columns exist by the time
     * mapItem wraps them.
     */
    public final QualifiedColumn regionColumn = column("REGION"), amountColumn = column("AMOUNT"), costColumn = column("COST");
    public final DataItem region, amount, cost;

    public OptimizerFixture() throws MetadataException {
        region = mapItem("region", regionColumn);
        amount = mapItem("amount", amountColumn);
        cost = mapItem("cost", costColumn);
    }

    public static QualifiedColumn column(String label) {
        return new QualifiedColumn(new Column(label));
    }

    /**
     * Passes the id for both DataItem arguments and registers the item on this fixture's map.
     */
    public DataItem mapItem(String id, ExpressionInterface expression) throws MetadataException {
        DataItem item = new DataItem(id, id);
        item.setExpression(expression);
        map.addBusinessItem(item);
        return item;
    }

    /** A selection under the parent, built on the map, whose result items reference the given items. */
    public DataSelection selection(String id, BusinessModel parent, DataItem... bases) throws MetadataException {
        // The parent may be the map or another selection, but the base model is always the map.
        // Every fixture function is offered on each selection.
        DataSelection selection = new DataSelection(id, id, parent);
        selection.setBaseModel(map);
        for (Function function : functions) {
            selection.getServerProperties().addFunction(function);
        }
        for (DataItem base : bases) {
            // Result items are new references to the given items, not the items themselves; tests
            // unwrap them with ByGroupCreator.returnBaseDataItem.
            result(selection, selection.newDataItemReference(base));
        }
        return selection;
    }

    /**
     * Registers the item both as a business item and as a result item, and returns it so the call
     * can be nested.
     */
    public static DataItem result(DataSelection selection, DataItem item) throws MetadataException {
        selection.addBusinessItem(item);
        selection.addResultItem(item, null);
        return item;
    }

    public static DataItem item(DataSelection selection, int index) {
        return (DataItem) selection.getResultItems().get(index);
    }

    /**
     * Sets aggregate usage, marks the function as supported, then selects it as the aggregation
     * type.
     */
    public static DataItem aggregate(DataItem item, Function function) throws MetadataException {
        item.setUsage(com.ralnoro.iquery.metadata.business.DataItemActionType.USAGE_AGGREGATE);
        item.setAggregationTypeSupported(function, true);
        item.setAggregationType(function);
        return item;
    }

    /**
     * The IQData takes the query's ID as its name, so models can be found by it later.
     */
    public static IQData iqData(BusinessQuery query) {
        IQData data = new IQData();
        data.setName(query.getID());
        data.setBusinessQuery(query, 0);
        return data;
    }
}
