// Stand-in for the query engine's physical metadata: an OLAP cube.
package com.ralnoro.iquery.metadata.physical;

public class Cube {
	private final String cubeName;

	public Cube(String cubeName) {
		this.cubeName = cubeName;
	}

	public String getCubeName() {
		return cubeName;
	}
}
