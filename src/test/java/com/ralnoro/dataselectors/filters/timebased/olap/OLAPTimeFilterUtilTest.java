/*
 * Checks the OLAP time-filter helpers against a small in-memory Sales cube that has a year and
 * month time hierarchy and one geography level. setUp points the utility's static relative-time
 * condition class name at the local RelativeTimePanel class, and tearDown puts the earlier name
 * back, so each test starts from the same name and other tests see it unchanged. The node and
 * model helpers build filter nodes and selector models that are then fed to the recognition
 * methods. Level lookups are checked by level name, by member name, through a model, a query
 * provider and a query, and with inputs that yield an empty list or null.
 */
package com.ralnoro.dataselectors.filters.timebased.olap;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.dataselectors.filters.BaseExpandedFilterSelectorModel;
import com.ralnoro.dataselectors.filters.DefaultFilterCondition;
import com.ralnoro.dataselectors.filters.DefaultFilterItem;
import com.ralnoro.dataselectors.filters.DefaultFilterItemList;
import com.ralnoro.dataselectors.filters.DefaultFilterLogicTestNode;
import com.ralnoro.dataselectors.filters.DefaultFilterValue;
import com.ralnoro.dataselectors.filters.FilterItemListInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeObjectMap;
import com.ralnoro.dataselectors.filters.FilterableItemInterface;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.StructureOfBusinessModel;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.embedded.OLAPMetadata;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OLAPTimeFilterUtilTest {
	/** Stands for the relative-time condition panel, which the application supplies. */
	static class RelativeTimePanel {
	}

	/**
	 * Captured when the instance is built, before setUp overwrites the static, so tearDown can
	 * restore the earlier name; JUnit builds a new instance for each test method by default.
	 */
	private final String panelName = OLAPTimeFilterUtil.OLAP_RELATIVE_TIME_CONDITION_CLASS_NAME;
	private InformationMap cube;

	@BeforeEach
	void setUp() throws Exception {
		// The field is static and mutable, so the change reaches every caller; the tests then
		// expect a condition whose object is RelativeTimePanel.class to count as relative time and
		// String.class not to.
		OLAPTimeFilterUtil.OLAP_RELATIVE_TIME_CONDITION_CLASS_NAME = RelativeTimePanel.class.getName();
		OLAPMetadata metadata = new OLAPMetadata();
		// Two time levels and one non-time level in the same cube; the first test expects the
		// month and year levels to give readable nouns and the country level an empty list.
		LevelInterface year = metadata.addLevel("Sales", "[Time].[Year]", "Year", 32);
		LevelInterface month = metadata.addLevel("Sales", "[Time].[Month]", "Month", 256);
		metadata.addLevel("Sales", "[Geo].[Country]", "Country", 1);
		// The inner addMember runs first and its result is passed as the parent, so the 2004
		// member exists before Jan is placed under it on the month level.
		metadata.addMember("Sales", "[Time].[2004].[Jan]", "Jan", 1, month,
			metadata.addMember("Sales", "[Time].[2004]", "2004", 1, year, null));
		cube = new InformationMap("cube", "Sales cube");
		// The OLAP structure and metadata are what let getLevel resolve names; the relational map
		// built later without them gives null.
		cube.setStructure(StructureOfBusinessModel.OLAP);
		cube.setOLAPMetadata(metadata);
	}

	@AfterEach
	void tearDown() {
		OLAPTimeFilterUtil.OLAP_RELATIVE_TIME_CONDITION_CLASS_NAME = panelName;
	}

	@Test
	void nounsOfTheTimeLevelFoundByLevelOrMember() {
		// Looked up by level unique name with no member; the result is the singular and plural
		// noun.
		assertEquals(Arrays.asList("month", "months"),
			OLAPTimeFilterUtil.getReadableTextForTimeLevel(cube, null, "Sales", "[Time].[Month]", null));
		DataSelection query = new DataSelection("q", "Query", cube);
		// The provider interface has a single method here, so a lambda returning the query serves
		// as the model argument.
		BusinessQueryProviderInterface provider = () -> query;
		// Looked up by member name with the level left null; 2004 sits on the year level, so the
		// year nouns come back.
		assertEquals(Arrays.asList("year", "years"),
			OLAPTimeFilterUtil.getReadableTextForTimeLevel(provider, null, "Sales", null, "[Time].[2004]"));
		assertEquals("Month", OLAPTimeFilterUtil.getLevel(query, null, "Sales", null, "[Time].[2004].[Jan]").getLabel());

		// A known non-time level gives an empty list, while an unknown level name gives null, so
		// callers must tell the two apart.
		assertEquals(Collections.emptyList(),
			OLAPTimeFilterUtil.getReadableTextForTimeLevel(cube, null, "Sales", "[Geo].[Country]", null));
		assertNull(OLAPTimeFilterUtil.getReadableTextForTimeLevel(cube, null, "Sales", "[Time].[Week]", null));
		// A model argument of a type the utility does not handle gives null even when metadata is
		// passed directly.
		assertNull(OLAPTimeFilterUtil.getLevel("not a model", cube.getOLAPMetadata(), "Sales", "[Time].[Month]", null));
		// a model without OLAP source gives no level rather than an error
		assertNull(OLAPTimeFilterUtil.getLevel(new InformationMap("rel", "Tables"), null, "Sales", "[Time].[Month]", null));
		assertEquals("Month", OLAPTimeFilterUtil.capitalize("month"));
	}

	/**
	 * With a null condition object the node has no condition; its single test value carries
	 * valueData, which the tests set to an adapter or a plain string.
	 */
	private static DefaultFilterLogicTestNode node(Object conditionObject, Object valueData) {
		DefaultFilterLogicTestNode node = new DefaultFilterLogicTestNode();
		if (conditionObject != null) {
			node.setCondition(new DefaultFilterCondition("Relative", "{0}", 1, new String[] { "When" }, conditionObject));
		}
		node.setTestValuesList(Collections.singletonList(new DefaultFilterValue(valueData, "last 3 months", 1, null, null)));
		return node;
	}

	/**
	 * getDataSource returns a one-item list wrapping the given data item, labelled "x" when there
	 * is none; the node is added as a selection only when given.
	 */
	private static BaseExpandedFilterSelectorModel model(DefaultFilterLogicTestNode node, DataItem item) {
		BaseExpandedFilterSelectorModel model = new BaseExpandedFilterSelectorModel() {
			public FilterItemListInterface getDataSource() {
				DefaultFilterItem filterItem = new DefaultFilterItem(item == null ? "x" : item.getLabel());
				filterItem.setItem(item);
				return new DefaultFilterItemList(Collections.singletonList(filterItem));
			}
		};
		if (node != null) {
			model.addSelection(node);
		}
		return model;
	}

	@Test
	void relativeTimeConditionsAndFiltersAreRecognised() {
		// The two adapters differ only in the boolean their single method returns; the checks
		// below expect true to count as a change to apply.
		OLAPTimeBasedFilterAdapterInterface modified = () -> true;
		OLAPTimeBasedFilterAdapterInterface unchanged = () -> false;

		assertTrue(OLAPTimeFilterUtil.isOLAPRelativeTimeCondition(node(RelativeTimePanel.class, "x")));
		assertFalse(OLAPTimeFilterUtil.isOLAPRelativeTimeCondition(node(String.class, "x")));
		assertSame(modified, OLAPTimeFilterUtil.getTestNodeValueObject(node(null, modified)));

		List<FilterableItemInterface> items = Arrays.asList(() -> model(node(RelativeTimePanel.class, unchanged), null));
		// One relative-time item whose adapter reports no change gives false.
		assertFalse(OLAPTimeFilterUtil.isOLAPRelativeTimeFilterToApply(() -> items));
		List<FilterableItemInterface> changed = Arrays.asList(() -> model(node(RelativeTimePanel.class, unchanged), null),
			() -> model(node(RelativeTimePanel.class, modified), null));
		// A single changed adapter among several items is enough for true.
		assertTrue(OLAPTimeFilterUtil.isOLAPRelativeTimeFilterToApply(() -> changed));
		// without a condition class the adapter value alone qualifies
		List<FilterableItemInterface> bare = Arrays.asList(() -> model(node(null, unchanged), null));
		assertTrue(OLAPTimeFilterUtil.isOLAPRelativeTimeFilterToApply(() -> bare));

		// a condition chosen by name from the model's application data
		BaseExpandedFilterSelectorModel named = model(null, null);
		// The condition is taken from a real node so its condition object is
		// RelativeTimePanel.class, then stored under the key "relative".
		FilterLogicTestNodeObjectMap conditions = new FilterLogicTestNodeObjectMap();
		conditions.getFilterConditionMap().put("relative", node(RelativeTimePanel.class, "x").getCondition());
		named.setApplicationData(conditions);
		// The name is resolved through the model's application data; "other" is not in the map, so
		// the result is false.
		assertTrue(OLAPTimeFilterUtil.isOLAPRelativeTimeCondition(false, named, "relative"));
		assertFalse(OLAPTimeFilterUtil.isOLAPRelativeTimeCondition(false, named, "other"));
	}

	@Test
	void timeDimensionItemNeedsANewRelativeTimeDefinition() throws Exception {
		DataItem time = new DataItem("time", "Time");
		time.setExpression(new StringExpression("[Time]"));
		cube.addBusinessItem(time);
		DataItem geo = new DataItem("geo", "Geography");
		geo.setExpression(new StringExpression("[Geo]"));
		cube.addBusinessItem(geo);

		// A time-dimension item needs a new definition when it has no selection or only a
		// non-relative condition; one relative-time condition, or an item on the Geo dimension,
		// gives false.
		assertTrue(OLAPTimeFilterUtil.isOLAPRetiveTimeFilterNewDefinition(model(null, time)));
		assertTrue(OLAPTimeFilterUtil.isOLAPRetiveTimeFilterNewDefinition(model(node(String.class, "x"), time)));
		assertFalse(OLAPTimeFilterUtil.isOLAPRetiveTimeFilterNewDefinition(model(node(RelativeTimePanel.class, "x"), time)));
		assertFalse(OLAPTimeFilterUtil.isOLAPRetiveTimeFilterNewDefinition(model(null, geo)));
	}
}
