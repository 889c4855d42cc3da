// Stand-in for the query engine's expressions: any expression (data item, constant, function call, condition ...).
package com.ralnoro.iquery.metadata.expr;

public interface ExpressionInterface {
}
