/*
 * Checks how FilterValueFormatter words filter values, with and without the raw data shown, and
 * how a prompt value is resolved through the business query.
 */
package com.ralnoro.dataselectors.filters;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.entities.AttributeDescriptor;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Prompt;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class FilterValueFormatterTest {

	/**
	 * Builds a filter value from data, label and data type, with the last two arguments null.
	 */
	private static DefaultFilterValue value(Object data, String label, int type) {
		return new DefaultFilterValue(data, label, type, null, null);
	}

	/**
	 * Builds a prompt whose attribute default is the given value.
	 */
	private static Prompt regionPrompt(Object defaultValue) {
		return new Prompt("Choose a region", new AttributeDescriptor("region", true) {
			public Object getDefault() {
				return defaultValue;
			}
		});
	}

	@Test
	void formatsValuesInTheFiveWordings() {
		FilterValueFormatter shown = FilterValueFormatter.getInstance(Locale.US, true);
		// With raw values shown, a label that differs from the data gets the data in parentheses;
		// a label equal to the data stands alone.
		assertEquals("1,234 (1234)", shown.format(value(1234, "1,234", 1)));
		assertEquals("East", shown.format(value("East", "East", 1)));
		assertEquals("1234", shown.format(value(1234, null, 1)));
		// Null data gives "(no value)", whatever the label.
		assertEquals("(no value)", shown.format(value(null, "x", 1)));
		// for data types 4 to 6 the formatted value stands for both
		assertEquals("01JAN2004", shown.format(value(16071, "01JAN2004", 4)));

		FilterValueFormatter plain = FilterValueFormatter.getInstance(Locale.US);
		assertFalse(plain.isUnformattedValuesShown());
		// Without raw values only the label shows, or the data when there is no label; anything
		// that is not a filter value gives an empty string.
		assertEquals("1,234", plain.format(value(1234, "1,234", 1)));
		assertEquals("1234", plain.format(value(1234, null, 1)));
		assertEquals("", plain.format("not a filter value"));
	}

	@Test
	void promptValueComesFromTheQueryThenTheDefaultThenTheLabel() {
		FilterValueFormatter formatter = FilterValueFormatter.getInstance(Locale.US, true);
		DataSelection query = new DataSelection("q", "Query", new InformationMap("m", "Map"));
		formatter.setBusinessQuery(query);

		query.setEntity(name -> "region".equals(name) ? Arrays.asList("East", "West") : null);
		// The values the query returns for the prompt's attribute name are joined with commas.
		assertEquals("East, West", formatter.format(value(regionPrompt("North"), "p", 1)));

		query.setEntity(name -> {
			throw new RemoteException("server down");
		});
		// When the query throws, the attribute's default is used; without a default, the prompt
		// text is used.
		assertEquals("North", formatter.format(value(regionPrompt("North"), "p", 1)));
		assertEquals("Choose a region", formatter.format(value(regionPrompt(null), "p", 1)));
	}
}
