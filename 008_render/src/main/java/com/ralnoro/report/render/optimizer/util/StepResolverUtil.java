package com.ralnoro.report.render.optimizer.util;

import com.ralnoro.iquery.metadata.business.DataSelection;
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
     * Returns a list of its own holding the same steps, so the optimized item does not share its
     * step list with the original item; null stays null.
     */
    public static List resolveSteps(List steps, DataSelection optimizedDataSelection, DataItemMapper mapper) {
        return steps == null ? null : new ArrayList(steps);
    }
}
