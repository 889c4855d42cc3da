package com.ralnoro.report.render.optimizer.models;

/**
 * A query model whose optimized query gives the rows child query models read.
 */
public interface OptimizedQueryModelInterface {

    /**
     * Returns the position, in the optimized query's result items, of the item with the given
     * base data item ID, or -1 when the optimized query has no such item.
     */
    int getDataItemIndex(String baseId);
}
