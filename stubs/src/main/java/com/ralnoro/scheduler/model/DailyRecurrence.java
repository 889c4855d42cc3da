/*
 * Stand-in for the scheduler model library (outside code): a plain data class that holds what the
 * caller sets.
 */
package com.ralnoro.scheduler.model;

/** Every skipCount days, or on week days only. */
public class DailyRecurrence implements IRecurrenceInfo {
	private int skipCount;
	private boolean weekDays;

	public DailyRecurrence(int skipCount, boolean weekDays) {
		this.skipCount = skipCount;
		this.weekDays = weekDays;
	}
	public int getSkipCount() { return skipCount; }
	public boolean isWeekDays() { return weekDays; }
}
