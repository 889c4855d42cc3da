// Stand-in for the query engine's OLAP steps: a filter of a data item's members on a member property.
package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;

import java.util.List;

public class DataItemMemberPropertiesFilter implements StepInterface {
	private final String memberPropertyName;
	private final ComparisonOperator operator;
	private final List rightExpression;

	public DataItemMemberPropertiesFilter(String memberPropertyName, ComparisonOperator operator, List rightExpression) {
		this.memberPropertyName = memberPropertyName;
		this.operator = operator;
		this.rightExpression = rightExpression;
	}

	public String getmemberPropertyNameExpression() {
		return memberPropertyName;
	}

	public ComparisonOperator getOperator() {
		return operator;
	}

	public List getRightExpression() {
		return rightExpression;
	}
}
