/*
 * Checks the leaf-indexed editing API of SimpleFilterLogicTreeAdapter by rendering the tree to
 * one-line text after each edit. The first two tests cover relations between neighbouring leaves,
 * grouping, negation, moves, splits, replacement and removal, plus the edits the adapter refuses.
 * Later tests run the commit and cancel round trip through the output and input transforms,
 * confirm that trees coming from outside or added as subtrees keep their parentheses, and check
 * the selection cursor of BaseExpandedFilterSelectorModel.
 */
package com.ralnoro.dataselectors.filters.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.dataselectors.filters.BaseExpandedFilterSelectorModel;
import com.ralnoro.dataselectors.filters.ConditionalRelationType;
import com.ralnoro.dataselectors.filters.DefaultFilterCondition;
import com.ralnoro.dataselectors.filters.DefaultFilterItem;
import com.ralnoro.dataselectors.filters.DefaultFilterLogicTestNode;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.SimpleFilterLogicTreeInterface;
import com.ralnoro.dataselectors.filters.Util;
import com.ralnoro.util.transforms.TransformException;

import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class SimpleFilterLogicTreeAdapterTest {

    /**
     * Each leaf is an equality test of one item against one value and prints as "item = value".
     */
    private static DefaultFilterLogicTestNode leaf(String item, String value) {
        DefaultFilterLogicTestNode node = new DefaultFilterLogicTestNode();
        node.setFilterItem(new DefaultFilterItem(item));
        node.setCondition(DefaultFilterCondition.IS_EQUALS);
        node.setTestValuesList(Arrays.asList(value));
        return node;
    }

    private static String text(SimpleFilterLogicTreeInterface tree) {
        // Runs of whitespace become one space and the ends are trimmed, so the expected strings
        // ignore the line breaks and indentation the formatter adds.
        return Util.getFormattedExpressionString(tree, Locale.ROOT, 1, 0, -1).replaceAll("\\s+", " ").trim();
    }

    private static SimpleFilterLogicTreeAdapter abc() {
        SimpleFilterLogicTreeAdapter tree = new SimpleFilterLogicTreeAdapter();
        // Index -1 appends; the second test shows that inserting at a middle index leaves the tree
        // unchanged.
        tree.addLeafAt(-1, leaf("A", "1"));
        tree.addLeafAt(-1, leaf("B", "2"));
        tree.addLeafAt(-1, leaf("C", "3"));
        return tree;
    }

    @Test
    void editsTheLogicByLeafIndex() {
        SimpleFilterLogicTreeAdapter tree = abc();
        assertEquals("A = 1 AND B = 2 AND C = 3", text(tree));

        // Relation i joins leaf i to leaf i+1, so leaf 2, the last of three, has none and reads
        // null.
        tree.setLeafConditionalRelationType(0, "OR");
        assertEquals("OR", tree.getLeafConditionalRelationType(0));
        assertEquals("AND", tree.getLeafConditionalRelationType(1));
        assertNull(tree.getLeafConditionalRelationType(2));

        assertTrue(tree.canGroupLeaves(1, 2));
        // Leaves 1 and 2 become one parenthesised group, and each member reports itself as
        // grouped.
        tree.groupLeaves(1, 2);
        assertTrue(tree.isLeafGrouped(2));
        assertFalse(tree.isLeafGrouped(0));
        // Negation is set through leaf 1 but lands on the whole group, so leaf 2 reads as negated
        // too.
        tree.setLeafNegated(1, true);
        assertTrue(tree.isLeafNegated(2), "negation is on the group");
        assertEquals("A = 1 OR NOT (B = 2 AND C = 3)", text(tree));

        // The move swaps B and C inside their group; the parentheses and NOT stay around both.
        tree.moveLeafDown(1);
        assertEquals("A = 1 OR NOT (C = 3 AND B = 2)", text(tree));

        // Splitting removes the parentheses together with the negation that was held on the group;
        // the AND between C and B stays.
        tree.splitGroup(1);
        assertFalse(tree.isLeafGrouped(1));
        assertEquals("A = 1 OR C = 3 AND B = 2", text(tree));

        FilterLogicTestNodeInterface d = leaf("D", "4");
        // setLeafAt replaces C in place, and removeLeafAt returns the removed node; removing A
        // also drops its OR, which leaves D AND B.
        tree.setLeafAt(1, d);
        assertSame(d, tree.getLeafAt(1));
        assertEquals("A", tree.removeLeafAt(0).getFilterItem().toString());
        assertEquals("D = 4 AND B = 2", text(tree));
    }

    @Test
    void refusesEditsThatBreakTheStructure() {
        SimpleFilterLogicTreeAdapter tree = abc();
        // With A and B grouped, the range 1 to 2 would cut the group and 0 to 1 repeats it, so
        // both are refused.
        tree.groupLeaves(0, 1);
        assertFalse(tree.canGroupLeaves(1, 2), "a range may not cut a group");
        assertFalse(tree.canGroupLeaves(0, 1), "the group is already one");

        // Leaf 0 cannot move further up, and moving leaf 1 down would take it out of its group, so
        // neither call changes the tree.
        tree.moveLeafUp(0);
        tree.moveLeafDown(1);
        assertEquals("(A = 1 AND B = 2) AND C = 3", text(tree), "leaves stay inside their group");

        tree.addLeafAt(1, leaf("X", "0"));
        assertEquals(3, tree.getUnderstoodTestNodeList().size(), "only appending is allowed");
        assertThrows(IndexOutOfBoundsException.class, () -> tree.isLeafNegated(7));

        // Removing B leaves A alone in its group, and a group of one is removed.
        tree.removeLeafAt(1);
        assertFalse(tree.isLeafGrouped(0), "a group of one is dissolved");
        assertEquals("A = 1 AND C = 3", text(tree));
    }

    @Test
    void convertsToAndFromAFilterObjectThroughTheTransforms() {
        SimpleFilterLogicTreeAdapter tree = abc();
        tree.setLeafConditionalRelationType(1, "OR");
        // The output transform copies the tree, so later edits do not change the committed object;
        // the input transform hands the object back unchanged.
        tree.setOutputTransform(logic -> ((SimpleFilterLogicTree) logic).copy());
        tree.setInputTransform(filter -> filter);
        assertTrue(tree.commitTree());
        Object committed = tree.getRootFilterItem();

        tree.removeLeafAt(0);
        // Cancelling rebuilds the tree from the committed object through the input transform,
        // which brings A and the OR back.
        tree.cancel(committed);
        assertEquals("A = 1 AND B = 2 OR C = 3", text(tree));

        tree.setOutputTransform(logic -> {
            throw new TransformException("no");
        });
        // When the output transform throws, commitTree returns false and clears the root filter
        // item.
        assertFalse(tree.commitTree());
        assertNull(tree.getRootFilterItem());

        tree.setInputTransform(filter -> {
            throw new TransformException("no");
        });
        // A failing input transform leaves the tree with no leaves.
        tree.setFilterObject("anything");
        assertEquals(0, tree.getUnderstoodTestNodeList().size());
    }

    @Test
    void keepsTheMeaningOfATreeFromOutside() {
        LogicalConditionNode or = new LogicalConditionNode(ConditionalRelationType.OR, false);
        or.add(leaf("A", "1"));
        or.add(leaf("B", "2"));
        LogicalConditionNode and = new LogicalConditionNode(ConditionalRelationType.AND, false);
        and.add(or);
        and.add(leaf("C", "3"));
        SimpleFilterLogicTreeAdapter tree = new SimpleFilterLogicTreeAdapter();
        tree.setInputTransform(filter -> filter);
        // The tree enters through the identity input transform, so the OR node nested inside the
        // AND node arrives as a parenthesised group.
        tree.setFilterObject(and);
        assertEquals("(A = 1 OR B = 2) AND C = 3", text(tree));
        tree.setLeafConditionalRelationType(1, "OR");
        // Changing the relation after B to OR keeps the parentheses, so the grouping that came
        // from outside is not lost.
        assertEquals("(A = 1 OR B = 2) OR C = 3", text(tree));
    }

    @Test
    void anAddedSubtreeKeepsItsParentheses() {
        SimpleFilterLogicTreeAdapter tree = new SimpleFilterLogicTreeAdapter();
        tree.addLeafAt(-1, leaf("A", "1"));
        LogicalConditionNode or = new LogicalConditionNode(ConditionalRelationType.OR, false);
        or.add(leaf("X", "1"));
        or.add(leaf("Y", "2"));
        LogicalConditionNode and = new LogicalConditionNode(ConditionalRelationType.AND, false);
        and.add(or);
        and.add(leaf("Z", "3"));
        // The whole AND subtree is added after A and stays wrapped in its own parentheses, with
        // its inner OR group intact.
        tree.add(and);
        tree.setLeafConditionalRelationType(1, "OR");
        assertEquals("A = 1 AND ((X = 1 OR Y = 2) AND Z = 3)", text(tree));
    }

    @Test
    void modelKeepsTheSelectionCursor() {
        BaseExpandedFilterSelectorModel model = new BaseExpandedFilterSelectorModel();
        // Each addSelection returns true and moves the cursor to the new node, which gives index 1
        // after two adds.
        assertTrue(model.addSelection(leaf("A", "1")));
        assertTrue(model.addSelection(leaf("B", "2")));
        assertEquals(1, model.getSelectionCursor());
        model.setSelectionCursor(0);
        assertEquals("A = 1", model.getSelection().toString());
        // Removing the selection at cursor 0 leaves one node and sets the cursor to -1;
        // getSelection then gives a fresh node with no filter item rather than null.
        model.removeSelection();
        assertEquals(1, model.getSelectionCount());
        assertEquals(-1, model.getSelectionCursor());
        assertNull(model.getSelection().getFilterItem(), "a new, empty node");
        assertEquals(1, model.getFilterLogicList().getFilterList().size());
    }
}
