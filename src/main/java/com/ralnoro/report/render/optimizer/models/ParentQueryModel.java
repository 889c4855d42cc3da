package com.ralnoro.report.render.optimizer.models;

/**
 * The query model whose rows its child query models look through.
 */
public interface ParentQueryModel extends OptimizedQueryModelInterface {
}
