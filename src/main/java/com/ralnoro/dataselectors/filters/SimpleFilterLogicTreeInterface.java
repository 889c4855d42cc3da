package com.ralnoro.dataselectors.filters;

import java.util.List;

/**
 * A filter logic tree edited through the index of its leaves (test nodes, read left to right):
 * AND/OR between a leaf and the next one, negation, grouping, splitting, moving, adding,
 * replacing and removing leaves.
 */
public interface SimpleFilterLogicTreeInterface {

    void addLeafAt(int index, FilterLogicTestNodeInterface leaf);

    FilterLogicTestNodeInterface setLeafAt(int index, FilterLogicTestNodeInterface leaf);

    FilterLogicTestNodeInterface removeLeafAt(int index);

    FilterLogicTestNodeInterface getLeafAt(int index);

    void refreshNodeList();

    List getUnderstoodTestNodeList();

    boolean isLeafNegated(int index);

    void setLeafNegated(int index, boolean value);

    /**
     * @return "AND" or "OR" between the leaf and the next one, null for the last leaf
     */
    String getLeafConditionalRelationType(int index);

    void setLeafConditionalRelationType(int index, String value);

    void splitGroup(int indexOfMember);

    void groupLeaves(int startIndex, int endIndex);

    boolean canGroupLeaves(int firstIndex, int lastIndex);

    boolean isLeafGrouped(int index);

    void moveLeafUp(int index);

    void moveLeafDown(int index);

    void clear();

    boolean commitTree();

    void cancel(Object initialFilter);

    Object getRootFilterItem();

    FilterLogicBaseNodeInterface getRoot();
}
