// Stand-in for the OLAP storage client: the selection a metadata query is made with.
package com.ralnoro.storage.olap;

/**
 * Names what a metadata call looks for: a cube, a member (with the tree operators that say which
 * relatives to return), a level, a dimension or a member property. A null or empty cube name
 * matches every cube.
 */
public class Filter {
	public static final int SELF_TREE_OPERATOR = 1;
	public static final int ANCESTORS_TREE_OPERATOR = 2;

	private String cubeName;
	private String uniqueMemberName;
	private String uniqueLevelName;
	private String uniqueDimensionName;
	private String propertyName;
	private int treeOperator = SELF_TREE_OPERATOR;

	public String getCubeName() { return cubeName; }
	public void setCubeName(String cubeName) { this.cubeName = cubeName; }
	public String getUniqueMemberName() { return uniqueMemberName; }
	public void setUniqueMemberName(String name) { this.uniqueMemberName = name; }
	public String getUniqueLevelName() { return uniqueLevelName; }
	public void setUniqueLevelName(String name) { this.uniqueLevelName = name; }
	public String getUniqueDimensionName() { return uniqueDimensionName; }
	public void setUniqueDimensionName(String name) { this.uniqueDimensionName = name; }
	public String getPropertyName() { return propertyName; }
	public void setPropertyName(String propertyName) { this.propertyName = propertyName; }
	public int getTreeOperator() { return treeOperator; }
	public void setTreeOperator(int treeOperator) { this.treeOperator = treeOperator; }
}
