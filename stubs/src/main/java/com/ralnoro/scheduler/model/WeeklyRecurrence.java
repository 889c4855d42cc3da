/*
 * Stand-in for the scheduler model library (outside code): a plain data class that holds what the
 * caller sets.
 */
package com.ralnoro.scheduler.model;

/** Every skipCount weeks on the days of a bit mask (Monday=1 ... Saturday=32, Sunday=64). */
public class WeeklyRecurrence implements IRecurrenceInfo {
	private int skipCount;
	private int dayOfWeekDataBinding;

	public WeeklyRecurrence(int skipCount, int dayOfWeekDataBinding) {
		this.skipCount = skipCount;
		this.dayOfWeekDataBinding = dayOfWeekDataBinding;
	}
	public int getSkipCount() { return skipCount; }
	public int getDayOfWeekDataBinding() { return dayOfWeekDataBinding; }
	public String toString() { return "WeeklyRecurrence[skipCount=" + skipCount + ", days=" + dayOfWeekDataBinding + "]"; }
}
