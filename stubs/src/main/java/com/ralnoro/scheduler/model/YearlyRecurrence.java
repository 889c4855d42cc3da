/*
 * Stand-in for the scheduler model library (outside code): a plain data class that holds what the
 * caller sets.
 */
package com.ralnoro.scheduler.model;

/** Every skipCount years in a month (zero based, as Calendar.MONTH), on a day of the month or on a weekday of a week. */
public class YearlyRecurrence implements IRecurrenceInfo {
	private int skipCount;
	private int month;
	private int dayOfMonthDataBinding;
	private int dayOfWeek;
	private int whichWeek;

	public YearlyRecurrence(int skipCount, int month, int dayOfMonthDataBinding, int dayOfWeek, int whichWeek) {
		this.skipCount = skipCount;
		this.month = month;
		this.dayOfMonthDataBinding = dayOfMonthDataBinding;
		this.dayOfWeek = dayOfWeek;
		this.whichWeek = whichWeek;
	}
	public int getSkipCount() { return skipCount; }
	public int getMonth() { return month; }
	public int getDayOfMonthDataBinding() { return dayOfMonthDataBinding; }
	public int getDayOfWeek() { return dayOfWeek; }
	public int getWhichWeek() { return whichWeek; }
	public String toString() { return "YearlyRecurrence[skipCount=" + skipCount + ", month=" + month + "]"; }
}
