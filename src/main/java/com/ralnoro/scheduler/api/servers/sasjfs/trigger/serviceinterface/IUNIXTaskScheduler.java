package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import java.util.Map;

/**
 * A task scheduler that puts a flow's triggers into a UNIX crontab.<br>
 * @see AbstractUNIXTaskScheduler
 */
public interface IUNIXTaskScheduler {
	/**
	 * Compose the schedule part of one crontab line from a crontable structured map (see CronTriggers).
	 * @param crontabMap - map holding the second, minute, hour, day, month, weekday and year values
	 * @return the crontab fields "minute hour day month weekday"
	 */
	public String createCrontabString(Map<String, String> crontabMap);

	/**
	 * Put the crontab lines of the flow's triggers into the user's crontab, replacing the lines the flow had before.
	 * @return null when the crontab was written, otherwise the error that was reported
	 */
	public String scheduleTask();
}
