package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import com.ralnoro.scheduler.model.TimeEventInfo;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Public concrete derived class that supplies the crontab location and delegates scheduling to LinuxTaskScheduler.<br>
 *
 * This class should be used when you know that machine is running some other UNIX operating system<br>
 * @see AbstractUNIXTaskScheduler
 */
public class UnixTaskScheduler extends AbstractUNIXTaskScheduler implements IUNIXTaskScheduler {

	/**
	 * Default location of the crontab binary.
	 */
	private static String _cronTabBinary = "/usr/bin/crontab";
	/**
	 * Set the scheduled command value and the unique identifier associated with the calling script.<br>
	 * @param triggers - list of TimeEventInfo objects corresponding to each of the triggers currently associated with the scheduled instance.
	 * @param command - value set as the scheduled task execution command to be performed
	 * @param flowId - parameter value required by command so that it knows exactly how to locate the data
	 * @param logger - logging facility to report any errors to.
	 */
	public UnixTaskScheduler(List<TimeEventInfo> triggers, String command, String flowId, Logger logger) {
		// override base class value
		super(_cronTabBinary,triggers,command, flowId, logger);
	}
	/**
	 * path is a directory, and "/crontab" is appended to it: "/opt/bin" becomes
	 * "/opt/bin/crontab".
	 */
	public UnixTaskScheduler(String path, List<TimeEventInfo> triggers, String command, String flowId, Logger logger) {
		// override base class value
		super(path + "/crontab",triggers,command, flowId, logger);
	}

	/**
	 * Since the crontable setup is the same for linux or any version of unix or Sun, it is implemented by the 
	 * LinuxTaskScheduler class and this method creates an instance of that object then passes its crontab generation 
	 * responsibilities to that class, and the results are returned to the caller.
	 * @return String value reported by the LinuxTaskScheduler instance
	 */
	@Override
	public String scheduleTask() {
		String retval = null;
		// The delegate gets this object's crontab directory, triggers, command, flow id and logger.
		LinuxTaskScheduler ts = new LinuxTaskScheduler(new java.io.File(_cronTab).getParent(), _triggers, _command, _flowId, LOGGER);
		retval = ts.scheduleTask();
		return retval;
	}
}
