// Stand-in for the query engine's business metadata: the OLAP cube a business model reads.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.physical.Cube;

public class DataSourceCube extends BusinessItem {
	private final Cube cube;

	public DataSourceCube(String id, Cube cube) {
		super(id, cube.getCubeName());
		this.cube = cube;
	}

	public Cube getCube() {
		return cube;
	}
}
