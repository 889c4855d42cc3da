package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import com.ralnoro.scheduler.model.TimeEventInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base class of the UNIX task schedulers. The crontab lines of a flow are made by CronTriggers, each line ending
 * with the scheduled command "command flowId". Scheduling reads the user's crontab with the crontab program,
 * drops the lines that end with the flow's scheduled command, adds the new ones and installs the result.<br>
 * The derived classes only supply the location of the crontab program.
 */
public abstract class AbstractUNIXTaskScheduler implements IUNIXTaskScheduler {
	protected Logger LOGGER;
	protected String _cronTab;
	protected List<TimeEventInfo> _triggers;
	protected String _command;
	protected String _flowId;

	/**
	 * @param cronTab - full path of the crontab program
	 * @param triggers - list of TimeEventInfo objects corresponding to each of the triggers of the flow
	 * @param command - the scheduled task execution command
	 * @param flowId - the flow identifier passed to the command
	 * @param logger - logging facility to report any errors to.
	 */
	public AbstractUNIXTaskScheduler(String cronTab, List<TimeEventInfo> triggers, String command, String flowId, Logger logger) {
		_cronTab = cronTab;
		_triggers = triggers;
		_command = command;
		_flowId = flowId;
		LOGGER = (logger != null) ? logger : Logger.getLogger(getClass());
	}

	public String createCrontabString(Map<String, String> crontabMap) {
		// crontab has no second or year field
		return crontabMap.get("minute") + " " + crontabMap.get("hour") + " " + crontabMap.get("day") + " "
			+ crontabMap.get("month") + " " + crontabMap.get("weekday");
	}

	public String scheduleTask() {
		String scheduledCommand = _command + " " + _flowId;
		List<String> rows = new CronTriggers(_triggers, this, scheduledCommand, LOGGER).getCrontabMap();
		File tmp = null;
		try {
			StringBuilder crontab = new StringBuilder();
			// "crontab -l" fails when the user has no crontab yet; that is an empty one
			String[] current = run(new String[] {_cronTab, "-l"}, true).split("\n");
			for (String line : current) {
				if (line.length() > 0 && !line.trim().endsWith(" " + scheduledCommand)) {
					crontab.append(line).append('\n');
				}
			}
			for (String row : rows) {
				crontab.append(row).append('\n');
			}
			tmp = File.createTempFile("crontab", ".txt");
			Files.write(tmp.toPath(), crontab.toString().getBytes(Charset.defaultCharset()));
			run(new String[] {_cronTab, tmp.getAbsolutePath()}, false);
			LOGGER.debug("Scheduled " + rows.size() + " crontab entries for flow " + _flowId);
			return null;
		} catch (IOException e) {
			LOGGER.error("Unable to schedule flow " + _flowId + " with " + _cronTab + ": " + e.getMessage());
			return e.getMessage();
		} finally {
			if (tmp != null) {
				tmp.delete();
			}
		}
	}

	/**
	 * Run the crontab program and return what it printed. A non-zero exit is an error unless emptyOnFailure is set,
	 * in which case nothing is returned.
	 */
	private String run(String[] cmd, boolean emptyOnFailure) throws IOException {
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(!emptyOnFailure);
		if (emptyOnFailure) {
			pb.redirectError(ProcessBuilder.Redirect.DISCARD);
		}
		Process p = pb.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		in.transferTo(out);
		int rc;
		try {
			rc = p.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
		String text = out.toString(Charset.defaultCharset());
		if (rc != 0) {
			if (emptyOnFailure) {
				return "";
			}
			throw new IOException(_cronTab + " exited with " + rc + ": " + text.trim());
		}
		return text;
	}
}
