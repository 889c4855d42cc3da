// Stand-in for the query engine's business metadata: the place of a result item in the query's layout.
package com.ralnoro.iquery.metadata.business;

public final class Role {
	public static final Role COLUMN = new Role("column");
	public static final Role ROW = new Role("row");
	public static final Role BACKGROUND = new Role("background");

	private final String name;

	private Role(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
