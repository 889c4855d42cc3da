/*
 * Checks that WRSAppliedFiltersTransform replaces each TRIM(LEFT(<<id>>)) <FunctionCall> construct
 * with the label of the matching item in its business model. It covers both plain text and
 * HTML-escaped text, ids the model lacks, a transform with no model, and malformed input.
 */
package com.ralnoro.swing.models;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.InformationMap;

import org.junit.jupiter.api.Test;

class WRSAppliedFiltersTransformTest {

	@Test
	void eachIdConstructBecomesTheItemLabelAndUnknownIdsStay() throws Exception {
		InformationMap map = new InformationMap("map", "Orders");
		map.addBusinessItem(new DataItem("i1", "Customer"));
		map.addBusinessItem(new DataItem("i2", "City"));
		WRSAppliedFiltersTransform text = new WRSAppliedFiltersTransform(WRSAppliedFiltersTransform.TEXT);
		text.setBusinessModel(map);

		// "i9" is not in the map, so only the construct around it is removed and the bare id
		// stays; text outside the constructs, such as "and more", is kept as it is.
		assertEquals("(Customer = 'A' OR City in ('X')) AND i9 <> 1 and more",
			text.transform("(TRIM(LEFT(<<i1>>)) <FunctionCall> = 'A' OR TRIM(LEFT(<<i2>>)) <FunctionCall> in ('X'))"
				+ " AND TRIM(LEFT(<<i9>>)) <FunctionCall> <> 1 and more"));

		// The no-argument transform works on HTML-escaped text; before a model is set, each
		// construct is reduced to its bare id.
		WRSAppliedFiltersTransform html = new WRSAppliedFiltersTransform();
		assertEquals("i1 &gt; 3", html.transform("TRIM(LEFT(&lt;&lt;i1&gt;&gt;)) &lt;FunctionCall&gt; &gt; 3"));
		html.setBusinessModel(map);
		assertEquals("Customer &gt; 3", html.transform("TRIM(LEFT(&lt;&lt;i1&gt;&gt;)) &lt;FunctionCall&gt; &gt; 3"));
	}

	@Test
	void malformedTextAndUnknownTypeAreRejected() {
		WRSAppliedFiltersTransform text = new WRSAppliedFiltersTransform(WRSAppliedFiltersTransform.TEXT);
		// An unclosed construct is rejected with IllegalStateException, and so is a type number
		// other than TEXT or HTML.
		assertThrows(IllegalStateException.class, () -> text.transform("TRIM(LEFT(<<i1 <FunctionCall>"));
		assertThrows(IllegalStateException.class, () -> new WRSAppliedFiltersTransform(7));
	}
}
