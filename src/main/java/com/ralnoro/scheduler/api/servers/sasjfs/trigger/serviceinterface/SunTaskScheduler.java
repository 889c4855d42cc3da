package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import com.ralnoro.scheduler.model.TimeEventInfo;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Public concrete derived class that overrides none of the abstract base class methods; it only supplies the crontab location.<br>
 *
 * This class should be used when you know that machine is running the Sun operating system. 32 or 64 bit.<br>
 * @see AbstractUNIXTaskScheduler
 */
public class SunTaskScheduler extends AbstractUNIXTaskScheduler implements IUNIXTaskScheduler {
	/**
	 * Set the scheduled command value and the unique identifier associated with the calling script.<br>
	 * @param triggers - list of TimeEventInfo objects corresponding to each of the triggers currently associated with the scheduled instance.
	 * @param command - value set as the scheduled task execution command to be performed
	 * @param flowId - parameter value required by command so that it knows exactly how to locate the data
	 * @param logger - logging facility to report any errors to.
	 */
	public SunTaskScheduler(List<TimeEventInfo> triggers, String command, String flowId, Logger logger) {
		// The Sun default is /bin/crontab, whereas Linux and Unix default to /usr/bin/crontab.
		super("/bin/crontab",triggers,command,flowId,logger);
	}
	/**
	 * path is a directory, and "/crontab" is appended to it, as in the other schedulers.
	 */
	public SunTaskScheduler(String path, List<TimeEventInfo> triggers, String command, String flowId, Logger logger) {
		super(path + "/crontab",triggers,command, flowId, logger);
	}
}
