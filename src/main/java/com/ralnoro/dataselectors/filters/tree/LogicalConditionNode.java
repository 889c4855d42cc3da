/*
 * A logical node of the filter tree that holds its AND/OR relation type and a flag that marks
 * user-made groups. Both can be changed after construction, and toString shows the type.
 */
package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.AbstractFilterLogicBaseNode;
import com.ralnoro.dataselectors.filters.ConditionalRelationType;

/**
 * A logical node of a filter logic tree: its children joined with AND or OR.
 */
public class LogicalConditionNode extends AbstractFilterLogicBaseNode
        implements LogicalConditionNodeInterface {

    private ConditionalRelationType type;
    /**
     * Util.getExpressionInfo counts only nodes with this flag set as groups. Each one adds a
     * nesting level and puts parentheses around its first and last leaves.
     */
    private boolean explicitlyCreated;

    public LogicalConditionNode(ConditionalRelationType type, boolean explicitlyCreated) {
        super(true);
        this.type = type;
        this.explicitlyCreated = explicitlyCreated;
    }

    public ConditionalRelationType getType() {
        return type;
    }

    public void setType(ConditionalRelationType type) {
        this.type = type;
    }

    public boolean isExplicitlyCreated() {
        return explicitlyCreated;
    }

    public void setExplicitlyCreated(boolean explicitlyCreated) {
        this.explicitlyCreated = explicitlyCreated;
    }

    /**
     * String.valueOf prints "null" instead of throwing when no type is set.
     */
    public String toString() {
        return String.valueOf(type);
    }
}
