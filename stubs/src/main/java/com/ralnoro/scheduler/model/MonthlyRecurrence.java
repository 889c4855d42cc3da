/*
 * Stand-in for the scheduler model library (outside code): a plain data class that holds what the
 * caller sets.
 */
package com.ralnoro.scheduler.model;

/**
 * Every skipCount months, on a day of the month, or on a weekday (bit mask, 128 = last day of the
 * month) of a week (1-4, 6 = last).
 */
public class MonthlyRecurrence implements IRecurrenceInfo {
	private int skipCount;
	private int dayOfMonth;
	private int dayOfWeek;
	private int whichWeek;

	public MonthlyRecurrence(int skipCount, int dayOfMonth, int dayOfWeek, int whichWeek) {
		this.skipCount = skipCount;
		this.dayOfMonth = dayOfMonth;
		this.dayOfWeek = dayOfWeek;
		this.whichWeek = whichWeek;
	}
	public int getSkipCount() { return skipCount; }
	public int getDayOfMonth() { return dayOfMonth; }
	public int getDayOfWeek() { return dayOfWeek; }
	public int getWhichWeek() { return whichWeek; }
}
