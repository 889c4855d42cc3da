/*
 * Stand-in for the graphics toolkit (outside code): the members the project calls, doing the work
 * from the caller's input.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * A named toolkit variable whose values come from a raw pipe. Until it is named, its name is its default name.
 */
public abstract class Variable {
	protected String defaultName = "Variable";
	private String name;
	private String label;
	private GTKFormat format;
	private boolean modified;
	private int rawValueCount;

	public String getName() { return name == null ? defaultName : name; }
	public void setName(String name) { this.name = name; }
	public String getLabel() { return label == null ? getName() : label; }
	public void setLabel(String label) { this.label = label; }
	public GTKFormat getFormat() { return format; }
	public void setFormat(GTKFormat format) { this.format = format; }
	public boolean isModified() { return modified; }
	public void setModified(boolean modified) { this.modified = modified; }

	protected void setRawValueCount(int count) { rawValueCount = count; }
	protected int getRawValueCount() { return rawValueCount; }

	/** The number of values: the raw values, less none (no processing here). */
	public int getValueCount() { return getRawValueCount(); }

	/** The raw index of a processed value; values are not reordered here. */
	public int getValueIndexPriorToProcessing(int valueIndex) { return valueIndex; }

	public abstract boolean isRawValueMissing(int index);

	/** Called once the raw pipe is set. */
	protected void connectFrom() { setModified(true); }

	public void disconnect() { rawValueCount = 0; }
}
