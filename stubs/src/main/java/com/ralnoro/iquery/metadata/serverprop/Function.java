// Stand-in for the query engine's server properties: a function (aggregation) the server offers.
package com.ralnoro.iquery.metadata.serverprop;

public class Function {
	private final FunctionNameID functionNameID;

	public Function(FunctionNameID functionNameID) {
		this.functionNameID = functionNameID;
	}

	public FunctionNameID getFunctionNameID() {
		return functionNameID;
	}

	public String toString() {
		return functionNameID.toString();
	}
}
