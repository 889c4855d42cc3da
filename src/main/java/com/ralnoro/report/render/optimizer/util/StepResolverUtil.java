package com.ralnoro.report.render.optimizer.util;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.step.CompoundStep;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter;
import com.ralnoro.report.render.optimizer.models.collections.DataItemMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the steps (filters, ranks...) of a data item over to its optimized item.
 */
public final class StepResolverUtil {

    private StepResolverUtil() {
    }

    /**
     * Returns a list of its own holding the steps rebuilt so the data items they refer to (rank
     * qualifiers, left expressions, member names, compound parts) are the optimized items the
     * mapper gives, looked up in the optimized selection; a step that refers to no data item, and
     * an item the mapper does not know, stay as they are; null stays null.
     */
    public static List resolveSteps(List steps, DataSelection optimizedDataSelection, DataItemMapper mapper) throws MetadataException {
        if (steps == null) {
            return null;
        }
        List resolved = new ArrayList();
        for (int i = 0; i < steps.size(); i++) {
            resolved.add(resolveStep(steps.get(i), optimizedDataSelection, mapper));
        }
        return resolved;
    }

    private static Object resolveStep(Object step, DataSelection optimizedDataSelection, DataItemMapper mapper) throws MetadataException {
        if (step instanceof CompoundStep) {
            return new CompoundStep(resolveSteps(((CompoundStep) step).getSteps(), optimizedDataSelection, mapper),
                    ((CompoundStep) step).getStepsConditions());
        }
        if (step instanceof DataItemRankFilter) {
            DataItemRankFilter rank = (DataItemRankFilter) step;
            return new DataItemRankFilter(rank.getRankOrder(), rank.getRankType(), rank.getValue(), rank.isIncludeTies(),
                    resolveDataItems(rank.getRankQualifiers(), optimizedDataSelection, mapper));
        }
        if (step instanceof DataItemDataBasedFilter) {
            DataItemDataBasedFilter filter = (DataItemDataBasedFilter) step;
            return new DataItemDataBasedFilter(resolveDataItems(filter.getLeftExpression(), optimizedDataSelection, mapper),
                    filter.getOperator(), filter.getRightExpression());
        }
        if (step instanceof DataItemMemberFilter) {
            return new DataItemMemberFilter(resolveDataItems(((DataItemMemberFilter) step).getMemberNames(), optimizedDataSelection, mapper),
                    ((DataItemMemberFilter) step).isNegated());
        }
        return step;
    }

    private static List resolveDataItems(List expressions, DataSelection optimizedDataSelection, DataItemMapper mapper) throws MetadataException {
        if (expressions == null) {
            return null;
        }
        List resolved = new ArrayList(expressions);
        for (int i = 0; i < resolved.size(); i++) {
            Object expression = resolved.get(i);
            if (expression instanceof DataItem && mapper.getOptimizedDataItem((DataItem) expression) != null) {
                resolved.set(i, new DataItemUtil().resolveDataItem((DataItem) expression, optimizedDataSelection, mapper));
            }
        }
        return resolved;
    }
}
