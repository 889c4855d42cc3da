/*
 * Builds small relational, OLAP and ROLAP queries in memory and checks the exact strings that
 * AppliedFiltersUtil makes from their filters and steps. getAppliedFilters gives one entry per
 * filter group, either HTML-escaped or wrapped in style spans, and
 * getAppliedFiltersAndOperatorsList gives conditions and "AND"/"OR" as separate entries. The
 * shared format maps SYMBOLS and WORDS choose between operator symbols such as "=" and phrases
 * such as "is equal to". WRSAppliedFiltersTransform then replaces the id constructs in that output
 * with item labels.
 */
package com.ralnoro.swing.models;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfBusinessModel;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.step.CompoundStep;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberPropertiesFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.expr.olap.DataBasedFilterExpression;
import com.ralnoro.iquery.metadata.expr.olap.DataBasedFilterExpression_Between;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.embedded.OLAPMetadata;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AppliedFiltersUtilTest {
	/**
	 * Built once from the symbol style for Locale.US and shared by every test, so no test may
	 * change it; the expected output shows "=", "&gt;" and "in" with it.
	 */
	private static final Map SYMBOLS = AppliedFiltersUtil.getFormatMap(Locale.US, AppliedFiltersUtil.CONDITION_FORMAT_SYMBOL);
	/**
	 * Word style for Locale.US; the expected output shows phrases such as "is equal to", "is
	 * greater than", "is one of" and "is between" in place of the symbols.
	 */
	private static final Map WORDS = AppliedFiltersUtil.getFormatMap(Locale.US, AppliedFiltersUtil.CONDITION_FORMAT_TEXT);

	/**
	 * Fixed-size varargs list; with no arguments it is the empty list, which still equals any
	 * other empty List because List equality compares elements only.
	 */
	private static List list(Object... objects) {
		return Arrays.asList(objects);
	}

	/**
	 * Wraps a member unique name such as "[Product].[Books]"; the expected output shows the member
	 * caption, e.g. "Books", in its place.
	 */
	private static StringExpression member(String uniqueName) {
		return new StringExpression(uniqueName);
	}

	private static ConstantExpression constant(Object value) {
		return new ConstantExpression(value);
	}

	/** Region = 'East' OR Sales > 100, AND TRIM(LEFT(Product)) in (A, B); Sales ranked top 10 with ties. */
	private static DataSelection relationalQuery() throws Exception {
		InformationMap map = new InformationMap("map", "Orders");
		DataItem region = new DataItem("reg", "Region");
		DataItem sales = new DataItem("sal", "Sales", StructureOfDataItem.STRUCTURE_MEASURE);
		DataItem product = new DataItem("prd", "Product");
		map.addBusinessItem(region);
		map.addBusinessItem(sales);
		map.addBusinessItem(product);
		DataSelection query = new DataSelection("q", "Query", map);
		query.addResultItem(region, Role.COLUMN);
		query.addResultItem(sales, Role.COLUMN);
		// Both comparisons are one filter item joined by "OR", so they stay inside one pair of
		// parentheses; the IN filter added next is a second item, and the two items are joined by
		// "AND".
		query.addFilter(new FilterItem(new CompoundConditionalExpression(
			new SimpleConditionalExpression_Comparison(region, ComparisonOperator.COMPARE_EQ, constant("East")), "OR",
			new SimpleConditionalExpression_Comparison(sales, ComparisonOperator.COMPARE_GT, constant(100))),
			list(region, sales), query));
		query.addFilter(new FilterItem(new SimpleConditionalExpression_In(
			new FunctionCall("TRIM", list(new FunctionCall("LEFT", list(product)))), list(constant("A"), constant("B"))),
			list(product), query));
		// Named in full because the OLAP DataItemRankFilter is imported under the same simple
		// name; with (0, 10, true) it is shown as "Top 10 (Count), ties included".
		sales.getSteps().add(new com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter(0, 10, true));
		return query;
	}

	@Test
	void relationalFiltersAsOneExpressionWithStylesAndOperators() throws Exception {
		DataSelection query = relationalQuery();
		BusinessQueryProviderInterface provider = () -> query;

		// The short overload escapes "<" and ">" and joins the query's filter items with
		// "&nbsp;AND&nbsp;" into one entry; the Sales rank step becomes a second entry of its own,
		// led by the item label.
		assertEquals(list("(Region = East&nbsp;OR&nbsp;Sales &gt; 100)&nbsp;AND&nbsp;"
			+ "TRIM(LEFT(&lt;&lt;prd&gt;&gt;)) &lt;FunctionCall&gt; in (A, B)",
			"Sales  Top 10 (Count), ties included"), AppliedFiltersUtil.getAppliedFilters(provider));

		// Each key picks one kind of span and its value is written as is inside the opening tag,
		// e.g. "class=f" gives "<span class=f>"; with styles the conditions are split over "<br>"
		// lines and the inner OR is indented by two "&nbsp;".
		Map styles = new HashMap();
		styles.put(AppliedFiltersUtil.FILTER_TEXT_SPAN, "class=f");
		styles.put(AppliedFiltersUtil.LOGICAL_OPERATOR_SPAN, "class=o");
		styles.put(AppliedFiltersUtil.FILTER_LABEL_SPAN, "class=l");
		List html = AppliedFiltersUtil.getAppliedFilters(provider, Locale.US, false, styles, SYMBOLS, null, ":", 0);
		assertEquals("<span class=f>(Region = East</span><br>&nbsp;&nbsp;<span class=o>OR</span><br>&nbsp;&nbsp;"
			+ "<span class=f>Sales &gt; 100)</span><br><span class=o>AND</span><br>"
			+ "<span class=f>TRIM(LEFT(&lt;&lt;prd&gt;&gt;)) &lt;FunctionCall&gt; in (A, B)</span>", html.get(0));
		assertEquals("<span class=l>Sales </span> <span class=f>Top 10 (Count), ties included</span>", html.get(1));

		// Unescaped text with every condition and operator as its own entry: the parentheses of
		// the OR group stay on its first and last condition, and an "AND" is put between the query
		// filter and the step entry too, giving 7 entries.
		assertEquals(list("(Region is equal to East", "OR", "Sales is greater than 100)", "AND",
			"TRIM(LEFT(<<prd>>)) <FunctionCall> is one of A, B", "AND", "Sales  Top 10 (Count), ties included"),
			AppliedFiltersUtil.getAppliedFiltersAndOperatorsList(query, Locale.US, null, WORDS, null, null));
	}

	@Test
	void aLoneByGroupFilterIsNotShown() throws Exception {
		InformationMap map = new InformationMap("map", "Orders");
		DataItem region = new DataItem("reg", "Region");
		DataSelection query = new DataSelection("q", "Query", map);
		query.addResultItem(region, Role.COLUMN);
		query.addByGroupFilter(new FilterItem(new SimpleConditionalExpression_Comparison(region,
			ComparisonOperator.COMPARE_EQ, constant("East")), list(region), query));

		// A query whose only filter is a by-group filter yields an empty list, not an entry with
		// empty text.
		assertEquals(list(), AppliedFiltersUtil.getAppliedFilters(query, Locale.US, true));
	}

	/** A cube with products under an all-member, a Sales measure and a Colour property. */
	private static DataSelection olapQuery() throws Exception {
		OLAPMetadata metadata = new OLAPMetadata();
		// The level and member numbers are passed on to OLAPMetadata unchanged and are not read by
		// the assertions here.
		LevelInterface all = metadata.addLevel("Sales", "[Product].[All]", "All", 1);
		MemberInterface allProducts = metadata.addMember("Sales", "[Product].[All]", "All products", 2, all, null);
		// The caption carries a trailing space, yet the expected output shows "Books, Music" with
		// no extra space.
		metadata.addMember("Sales", "[Product].[Books]", "Books ", 1, null, allProducts);
		metadata.addMember("Sales", "[Product].[Music]", "Music", 1, null, allProducts);
		metadata.addMember("Sales", "[Measures].[Sales]", "Sales", 3, null, null);
		// Property "Color" has the caption "Colour", and the expected output uses the caption.
		metadata.addProperty("Sales", "Color", "Colour");
		InformationMap cube = new InformationMap("cube", "Sales cube");
		cube.setStructure(StructureOfBusinessModel.OLAP);
		cube.setOLAPMetadata(metadata);
		cube.addBusinessItem(new DataSourceCube("source", new Cube("Sales")));

		DataItem region = new DataItem("reg", "Region");
		DataItem product = new DataItem("prd", "Product");
		DataItem sales = new DataItem("sal", "Sales", StructureOfDataItem.STRUCTURE_MEASURE);
		DataSelection query = new DataSelection("q", "Query", cube);
		query.addResultItem(region, Role.ROW);
		query.addResultItem(product, Role.COLUMN);
		query.addResultItem(sales, Role.COLUMN);
		query.addFilter(new FilterItem(new DataBasedFilterExpression_Between(list(member("[Measures].[Sales]")),
			list(constant(10)), list(constant(20)), false), list(region), query));
		// Three steps are added to Product in the order member, data-based, property; the expected
		// output lists them the other way round.
		product.getSteps().add(new DataItemMemberFilter(list(member("[Product].[Books]"), member("[Product].[Music]")), false));
		product.getSteps().add(new DataItemDataBasedFilter(list(member("[Measures].[Sales]")),
			ComparisonOperator.COMPARE_GT, list(constant(1000))));
		product.getSteps().add(new DataItemMemberPropertiesFilter("Color", ComparisonOperator.COMPARE_EQ, list(constant("Red"))));
		// The compound step joins a member filter and a rank filter with "OR", and each part is
		// shown in its own parentheses; with its flag set to true the member filter is shown with
		// "<>" instead of "=".
		sales.getSteps().add(new CompoundStep(list(new DataItemMemberFilter(list(member("[Product].[Books]")), true),
			new DataItemRankFilter(1, 1, 3, false, list(member("[Measures].[Sales]")))), list("OR")));
		// Query-level steps by role; their entries come after all data-item entries, with
		// "Columns:" before "Rows:", and the ":" passed below is the label separator.
		query.addStep(Role.ROW, new BusinessQueryRankFilter(0, 0, 5, false, list(member("[Measures].[Sales]"))));
		query.addStep(Role.COLUMN, new BusinessQueryDataBasedFilter(list(member("[Measures].[Sales]")),
			ComparisonOperator.COMPARE_LE, list(constant(7))));
		return query;
	}

	@Test
	void olapMemberDataBasedBetweenPropertyAndRankFilters() throws Exception {
		DataSelection query = olapQuery();

		assertEquals(list("Region: Sales between 10 and 20", "Product: Colour = 'Red'", "Product: Sales > 1000",
			"Product: = Books, Music", "Sales: (<> Books) OR (Bottom 3 (Percent) by Sales)",
			"Columns: Sales <= 7", "Rows: Top 5 (Count) by Sales"),
			AppliedFiltersUtil.getAppliedFilters(query, Locale.US, true, null, SYMBOLS, null, ":", 0));

		// The 7 entries above plus one "AND" between each neighbouring pair give 7 + 6 = 13; the
		// fourth entry therefore sits at index 3 × 2 = 6.
		List words = AppliedFiltersUtil.getAppliedFiltersAndOperatorsList(query, Locale.US, null, WORDS, null, ":");
		assertEquals(13, words.size());
		assertEquals(list("Region: Sales is between 10 and 20", "AND", "Product: Colour is equal to 'Red'"), words.subList(0, 3));
		assertEquals("Product: is equal to Books, Music", words.get(6));
	}

	@Test
	void withoutWrapperPatternsEntriesArePairsThatTheOperatorListDrops() throws Exception {
		DataSelection query = olapQuery();
		// A copy, so the shared SYMBOLS map keeps its STEP_FILTER pattern for the other tests.
		Map formats = new HashMap(SYMBOLS);
		formats.remove(AppliedFiltersUtil.STEP_FILTER);

		List filters = AppliedFiltersUtil.getAppliedFilters(query, Locale.US, true, null, formats, null, ":", 0);
		// Without the STEP_FILTER pattern, data-item entries are String[] pairs of label and text
		// instead of one joined string.
		assertArrayEquals(new String[] { "Region: ", "Sales between 10 and 20" }, (String[]) filters.get(0));
		assertEquals(list("Columns: Sales <= 7", "AND", "Rows: Top 5 (Count) by Sales"),
			AppliedFiltersUtil.getAppliedFiltersAndOperatorsList(query, Locale.US, null, formats, null, ":"));

		// an equal style string built at runtime selects the same patterns as the constant
		Map plain = AppliedFiltersUtil.getFormatMap(Locale.US, new String("CONDITION_FORMAT_TEXT"));
		assertEquals(WORDS.get(AppliedFiltersUtil.IS_EQUALS), plain.get(AppliedFiltersUtil.IS_EQUALS));
		// A null style gives a map without the condition patterns.
		assertFalse(AppliedFiltersUtil.getFormatMap(Locale.US, null).containsKey(AppliedFiltersUtil.IS_EQUALS));
		assertTrue(plain.containsKey(AppliedFiltersUtil.ROW_COLUMN_FILTER));
		assertNotEquals(SYMBOLS.get(AppliedFiltersUtil.IS_EQUALS), WORDS.get(AppliedFiltersUtil.IS_EQUALS));
	}

	@Test
	void rolapQueryFiltersAndLabelsInPlaceOfIds() throws Exception {
		InformationMap tables = new InformationMap("tables", "Tables");
		DataItem geography = new DataItem("geo", "Geography");
		DataItem name = new DataItem("pn", "Product Name");
		tables.addBusinessItem(geography);
		tables.addBusinessItem(name);
		DataSelection query = new DataSelection("q", "Query", tables);
		query.addResultItem(geography, Role.ROW);
		// A data-based filter on a relational map; the expected text puts the Geography label in
		// front of the member.
		query.addFilter(new FilterItem(new DataBasedFilterExpression(geography, list(member("[Geo].[&SOhio]")),
			ComparisonOperator.COMPARE_GT, list(constant(1))), list(geography), query));
		query.addFilter(new FilterItem(new SimpleConditionalExpression_In(
			new FunctionCall("TRIM", list(new FunctionCall("LEFT", list(name)))), list(constant("A"), constant("B"))),
			list(name), query));

		List html = AppliedFiltersUtil.getAppliedFilters(query, Locale.US, true, null, SYMBOLS, null, ":", 0);
		// Unlike the relational query above, the constants here are quoted, e.g. "('A', 'B')".
		assertEquals(list("Geography.Ohio > 1", "TRIM(LEFT(&lt;&lt;pn&gt;&gt;)) &lt;FunctionCall&gt; in ('A', 'B')"), html);
		// The HTML transform undoes the escaping of the id construct and puts the item's label in
		// its place; it accepts the query itself as the business model.
		WRSAppliedFiltersTransform toLabels = new WRSAppliedFiltersTransform(WRSAppliedFiltersTransform.HTML);
		toLabels.setBusinessModel(query);
		assertEquals("Product Name in ('A', 'B')", toLabels.transform(html.get(1)));

		// Index 0 is the Geography filter and index 1 is "AND", so the IN filter is at index 2;
		// the text transform is given the map rather than the query.
		List text = AppliedFiltersUtil.getAppliedFiltersAndOperatorsList(query, Locale.US, null, SYMBOLS, null, ":");
		toLabels = new WRSAppliedFiltersTransform(WRSAppliedFiltersTransform.TEXT);
		toLabels.setBusinessModel(tables);
		assertEquals("Product Name in ('A', 'B')", toLabels.transform(text.get(2)));
	}
}
