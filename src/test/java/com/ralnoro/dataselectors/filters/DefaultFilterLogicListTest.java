/*
 * Checks that setFilterList leaves the list intact when it is given its own contents or a list
 * holding an element that is not a node.
 */
package com.ralnoro.dataselectors.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DefaultFilterLogicListTest {

    @Test
    void settingTheListKeepsItsNodesWhenGivenItselfOrAnInvalidElement() {
        DefaultFilterLogicTestNode node = new DefaultFilterLogicTestNode();
        DefaultFilterLogicList list = new DefaultFilterLogicList("Filters");
        list.add(node);

        // Giving the list its own contents must not empty the list before the copy.
        list.setFilterList(list.getFilterList());
        assertEquals(Arrays.asList(node), list);

        assertThrows(ClassCastException.class, () -> list.setFilterList(Arrays.asList(new DefaultFilterLogicTestNode(), "Year")));
        // The valid node placed before "Year" was not added either.
        assertEquals(Arrays.asList(node), list);
    }
}
