/*
 * Checks the standard filter conditions: their labels, how many values they take, and how format
 * joins a column name and values into text, with and without an item's value formatter.
 */
package com.ralnoro.dataselectors.filters;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class DefaultFilterConditionTest {

    @Test
    void standardConditionsHaveTheirWordingAndValueCount() {
        FilterConditionInterface between = DefaultFilterCondition.IS_BETWEEN;
        assertEquals("Between", between.getConditionLabel());
        assertEquals(2, between.getConditionArgumentCount());
        assertArrayEquals(new String[] { "Minimum", "Maximum" }, between.getConditionArgumentLabels());
        // Two values are joined with "and".
        assertEquals("Sales between 1 and 5", between.format("Sales", Arrays.asList(1, 5)));

        // -1 marks a condition that takes any number of values, which are listed in parentheses.
        assertEquals(-1, DefaultFilterCondition.IS_IN_LIST.getConditionArgumentCount());
        assertEquals("Region in (East, West)", DefaultFilterCondition.IS_IN_LIST.format("Region", Arrays.asList("East", "West")));
        assertEquals("Value", DefaultFilterCondition.IS_EQUALS.getConditionArgumentLabel(1));
        // The first value's label is plain; later ones get their position appended.
        assertEquals("Value 3", DefaultFilterCondition.IS_EQUALS.getConditionArgumentLabel(3));

        FilterConditionInterface isNull = DefaultFilterCondition.IS_NULL;
        assertEquals(0, isNull.getConditionArgumentCount());
        assertFalse(isNull.isPromptValueAllowed());
        // A condition without values is formatted from the column name alone, so the null list
        // causes no problem.
        assertEquals("Sales is null", isNull.format("Sales", null));
        assertTrue(DefaultFilterCondition.IS_LESS_THAN.isExpressionValueAllowed());
    }

    @Test
    void itemFormatterFormatsTheValues() {
        DefaultFilterItem item = new DefaultFilterItem("Day");
        // The item's formatter turns the date into text; month 0 of GregorianCalendar is January.
        item.setUserValueFormatter(new SimpleDateFormat("yyyy-MM-dd"));
        String text = DefaultFilterCondition.format(item, DefaultFilterCondition.IS_GREATER_THAN,
                Arrays.asList(new GregorianCalendar(2024, 0, 31).getTime()));
        assertEquals("Day > 2024-01-31", text);
        assertEquals("Day > x", DefaultFilterCondition.format(item, DefaultFilterCondition.IS_GREATER_THAN, Arrays.asList("x")),
                "a value the formatter can't take is shown as it is");
    }
}
