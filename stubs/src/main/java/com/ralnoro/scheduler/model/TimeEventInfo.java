/*
 * Stand-in for the scheduler model library (outside code): a plain data class that holds what the
 * caller sets.
 */
package com.ralnoro.scheduler.model;

/** One trigger: the minutes and hours lists it fires at and its recurrence pattern. */
public class TimeEventInfo {
	private String minutes;
	private String hours;
	private IRecurrenceInfo recurrence;

	public TimeEventInfo(String minutes, String hours, IRecurrenceInfo recurrence) {
		this.minutes = minutes;
		this.hours = hours;
		this.recurrence = recurrence;
	}
	public String getMinutes() { return minutes; }
	public String getHours() { return hours; }
	public IRecurrenceInfo getRecurrence() { return recurrence; }
}
