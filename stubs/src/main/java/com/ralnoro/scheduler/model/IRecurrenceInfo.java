/*
 * Stand-in for the scheduler model library (outside code): a plain data class that holds what the
 * caller sets.
 */
package com.ralnoro.scheduler.model;

/** Base type of every recurrence pattern a trigger can carry. */
public interface IRecurrenceInfo {
}
