/*
 * Stand-in for the scheduler model library (outside code): a plain data class that holds what the
 * caller sets.
 */
package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A list of dates to run on, with a start date. */
public class DateList implements IRecurrenceInfo {
	private final List<Calendar> datesToRun = new ArrayList<Calendar>();
	private Calendar startDate;

	public List<Calendar> getDatesToRun() { return datesToRun; }
	public Calendar getStartDate() { return startDate; }
	public void setStartDate(Calendar startDate) { this.startDate = startDate; }
}
