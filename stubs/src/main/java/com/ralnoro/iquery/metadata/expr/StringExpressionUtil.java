// Stand-in for the query engine's expressions: the readable text of an expression.
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;

import java.util.List;

/**
 * Text as the engine writes expressions: a data item is "<<ID>>", a constant its value (a string
 * quoted), a function call "NAME(arg, ...)", a string expression its text.
 */
public class StringExpressionUtil {
	private static final StringExpressionUtil instance = new StringExpressionUtil();

	public static StringExpressionUtil getInstance() {
		return instance;
	}

	public String getReadableText(ExpressionInterface expression) throws MetadataException {
		if (expression == null) {
			return null;
		}
		if (expression instanceof StringExpression) {
			return ((StringExpression) expression).getText();
		}
		if (expression instanceof DataItem) {
			return "<<" + ((DataItem) expression).getID() + ">>";
		}
		if (expression instanceof ConstantExpression) {
			Object value = ((ConstantExpression) expression).getValue();
			return value instanceof String ? "'" + value + "'" : String.valueOf(value);
		}
		if (expression instanceof FunctionCall) {
			StringBuffer text = new StringBuffer(((FunctionCall) expression).getName()).append('(');
			List arguments = ((FunctionCall) expression).getArguments();
			for (int i = 0; i < arguments.size(); i++) {
				text.append(i > 0 ? ", " : "").append(getReadableText((ExpressionInterface) arguments.get(i)));
			}
			return text.append(')').toString();
		}
		throw new MetadataException("No readable text for " + expression.getClass().getName());
	}
}
