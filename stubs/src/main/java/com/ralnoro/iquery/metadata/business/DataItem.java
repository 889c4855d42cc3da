// Stand-in for the query engine's business metadata: a data item (a column, measure, hierarchy or
// calculation) with its expression, steps, usage, aggregation and display settings.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FractionOfTotalExpression;
import com.ralnoro.iquery.metadata.serverprop.Function;

import java.util.ArrayList;
import java.util.List;

public class DataItem extends BusinessItem implements ExpressionInterface {
	private final StructureOfDataItem structure;
	private List steps = new ArrayList();
	private ExpressionInterface expression;
	private DataItemActionType usage = DataItemActionType.USAGE_DETAIL;
	private String format;
	private String sortDirection;
	private boolean formattingForced;
	private Function aggregationType;
	private final List validAggregationTypes = new ArrayList();
	private String resultSetID;

	public DataItem(String id, String label) {
		this(id, label, StructureOfDataItem.STRUCTURE_CATEGORY);
	}

	public DataItem(String id, String label, StructureOfDataItem structure) {
		super(id, label);
		this.structure = structure;
	}

	public StructureOfDataItem getStructure() {
		return structure;
	}

	/** The steps applied to the item, in order (the live list). */
	public List getSteps() {
		return steps;
	}

	public void setSteps(List steps) throws MetadataException {
		this.steps = new ArrayList(steps);
	}

	public ExpressionInterface getExpression() {
		return expression;
	}

	public void setExpression(ExpressionInterface expression) throws MetadataException {
		this.expression = expression;
	}

	/** Calculated when its expression computes from other items: not a column, item or share of a total. */
	public boolean isCalculatedItem() {
		return expression != null && !(expression instanceof QualifiedColumn)
			&& !(expression instanceof DataItem) && !(expression instanceof FractionOfTotalExpression);
	}

	public DataItemActionType getUsage() {
		return usage;
	}

	public void setUsage(DataItemActionType usage) throws MetadataException {
		this.usage = usage;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) throws MetadataException {
		this.format = format;
	}

	public String getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(String sortDirection) throws MetadataException {
		this.sortDirection = sortDirection;
	}

	public boolean isFormattingForced() {
		return formattingForced;
	}

	public void setFormattingForced(boolean formattingForced) throws MetadataException {
		this.formattingForced = formattingForced;
	}

	public Function getAggregationType() {
		return aggregationType;
	}

	/** Only a supported aggregation (see setAggregationTypeSupported) can be set. */
	public void setAggregationType(Function aggregationType) throws MetadataException {
		if (aggregationType != null && !validAggregationTypes.contains(aggregationType)) {
			throw new MetadataException(aggregationType + " is not a valid aggregation of " + getLabel());
		}
		this.aggregationType = aggregationType;
	}

	public void setAggregationTypeSupported(Function aggregationType, boolean supported) throws MetadataException {
		validAggregationTypes.remove(aggregationType);
		if (supported) {
			validAggregationTypes.add(aggregationType);
		}
	}

	public List getValidAggregationTypes() {
		return new ArrayList(validAggregationTypes);
	}

	public String getResultSetID() {
		return resultSetID;
	}

	public void setResultSetID(String resultSetID) throws MetadataException {
		this.resultSetID = resultSetID;
	}
}
