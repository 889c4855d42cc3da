// Stand-in for the query engine's server properties: the functions a data server offers.
package com.ralnoro.iquery.metadata.serverprop;

import com.ralnoro.iquery.metadata.MetadataException;

import java.util.ArrayList;
import java.util.List;

public class ServerProperties {
	private final List functions = new ArrayList();

	public void addFunction(Function function) {
		functions.add(function);
	}

	/** The server's function with this name, or null when the server has none. */
	public Function getFunctionByNameID(FunctionNameID id) throws MetadataException {
		for (int i = 0; i < functions.size(); i++) {
			Function function = (Function) functions.get(i);
			if (function.getFunctionNameID() == id) {
				return function;
			}
		}
		return null;
	}
}
