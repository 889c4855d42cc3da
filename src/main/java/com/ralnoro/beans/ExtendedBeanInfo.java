package com.ralnoro.beans;

/**
 * Bean metadata beyond java.beans.BeanInfo: the properties a builder connects by default, and
 * per property a list of {attribute name, value} pairs.
 */
public class ExtendedBeanInfo {
	public String defaultInputPropertyName;
	public String defaultOutputPropertyName;
	public String[][][] propertyMetadata;
}
