// Stand-in for the query engine's server properties: the names of the server's functions.
package com.ralnoro.iquery.metadata.serverprop;

public final class FunctionNameID {
	public static final FunctionNameID SUM = new FunctionNameID("SUM");
	public static final FunctionNameID AVG = new FunctionNameID("AVG");
	public static final FunctionNameID MEAN = new FunctionNameID("MEAN");
	public static final FunctionNameID N = new FunctionNameID("N");
	public static final FunctionNameID COUNT = new FunctionNameID("COUNT");
	public static final FunctionNameID FREQ = new FunctionNameID("FREQ");
	public static final FunctionNameID INTERNAL_AGGREGATION_ADDITIVE = new FunctionNameID("INTERNAL_AGGREGATION_ADDITIVE");

	private final String name;

	private FunctionNameID(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
