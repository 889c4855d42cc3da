/*
 * Tests how CronTriggers turns TimeEventInfo triggers into crontab lines for one command, and how
 * the UNIX task schedulers install those lines. Each trigger carries minute and hour fields plus a
 * recurrence. Daily, weekly, monthly, yearly and date-list recurrences fill the day-of-month,
 * month and day-of-week columns. A recurrence with no crontab form either gives no line or throws
 * InvalidParameterException. The last test runs the real crontab command, so it changes the
 * current user's crontab and restores the saved one in finally.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.scheduler.model.DailyRecurrence;
import com.ralnoro.scheduler.model.DateList;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.MonthlyRecurrence;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.WeeklyRecurrence;
import com.ralnoro.scheduler.model.YearlyRecurrence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

class CronTriggersTest {

	private static List<String> lines(TimeEventInfo... triggers) {
		// Builds a LinuxTaskScheduler and a CronTriggers over the same triggers, with no logger,
		// and returns the crontab lines in trigger order.
		IUNIXTaskScheduler scheduler = new LinuxTaskScheduler(Arrays.asList(triggers), "run.sh", "flow1", null);
		return new CronTriggers(Arrays.asList(triggers), scheduler, "run.sh flow1", null).getCrontabMap();
	}

	@Test
	void triggersGiveCrontabLines() {
		DateList dates = new DateList();
		dates.getDatesToRun().add(new GregorianCalendar(2012, Calendar.APRIL, 22));
		IRecurrenceInfo unsupported = new IRecurrenceInfo() { };
		// Weekday bit i maps to cron day (i + 1) mod 7: mask 1|4|32 gives 1,3,6 and mask 64 gives
		// 0. Calendar.APRIL gives month 4. Nine triggers give seven lines, because the
		// every-second-month trigger and the unsupported recurrence give none.
		List<String> rows = lines(
			new TimeEventInfo("0,30", "9", new DailyRecurrence(1, true)),
			new TimeEventInfo("15,45", "8,20", new DailyRecurrence(3, false)),
			new TimeEventInfo("15", "8", new WeeklyRecurrence(1, 1 | 4 | 32)),
			new TimeEventInfo("10,20", "7", new WeeklyRecurrence(2, 64)),
			new TimeEventInfo("0", "6", new MonthlyRecurrence(1, 15, 0, 0)),
			new TimeEventInfo("0", "6", new MonthlyRecurrence(2, 15, 0, 0)),
			new TimeEventInfo("5", "7", new YearlyRecurrence(1, Calendar.APRIL, 22, 0, 0)),
			new TimeEventInfo("0", "9,10", dates),
			new TimeEventInfo("0", "9", unsupported));
		assertEquals(Arrays.asList(
			"0,30 9 * * 1-5 run.sh flow1",
			"15 8 * * * run.sh flow1",
			"15 8 * * 1,3,6 run.sh flow1",
			"10 7 * * 0 run.sh flow1",
			"0 6 15 * * run.sh flow1",
			"5 7 22 4 * run.sh flow1",
			"0 9 22 4 * run.sh flow1"), rows);
	}

	@Test
	void weekdaysOfTheMonthAndUnsupportedSkips() {
		// Day 0, weekday mask 4 and week 2 give 3#2, the second weekday 3 of the month. Mask 128
		// with week 6 gives L in the day-of-month column.
		assertEquals(Collections.singletonList("0 6 * * 3#2 run.sh flow1"),
			lines(new TimeEventInfo("0", "6", new MonthlyRecurrence(1, 0, 4, 2))));
		assertEquals(Collections.singletonList("0 6 L * * run.sh flow1"),
			lines(new TimeEventInfo("0", "6", new MonthlyRecurrence(1, 0, 128, 6))));
		// a multi-day weekday mask has no crontab form and gives no row
		assertEquals(Collections.emptyList(),
			lines(new TimeEventInfo("0", "6", new MonthlyRecurrence(1, 0, 4 | 8, 2))));
		// Every second week with mask 3, and every second year, throw instead of giving no line,
		// even though every second week with mask 64 did give one.
		assertThrows(InvalidParameterException.class,
			() -> lines(new TimeEventInfo("0", "6", new WeeklyRecurrence(2, 3))));
		assertThrows(InvalidParameterException.class,
			() -> lines(new TimeEventInfo("0", "6", new YearlyRecurrence(2, 4, 1, 0, 0))));
	}

	/**
	 * Builds a non-additive DEBUG logger that records each message's text in seen, so a test sees
	 * exactly what was logged to that one logger.
	 */
	private static Logger logger(String name, List<String> seen) {
		Logger logger = Logger.getLogger(name);
		logger.setLevel(Level.DEBUG);
		logger.setAdditivity(false);
		logger.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) { seen.add(String.valueOf(event.getMessage())); }
			public void close() { }
			public boolean requiresLayout() { return false; }
		});
		return logger;
	}

	@Test
	void eachTriggerListLogsToItsOwnLogger() {
		List<String> first = new java.util.ArrayList<String>(), second = new java.util.ArrayList<String>();
		// An every-second-month trigger has no crontab line, and logging it brings a skip message.
		List<TimeEventInfo> triggers = Collections.singletonList(new TimeEventInfo("0", "6", new MonthlyRecurrence(2, 1, 0, 0)));
		IUNIXTaskScheduler scheduler = new LinuxTaskScheduler(triggers, "run.sh", "flow1", null);
		CronTriggers mine = new CronTriggers(triggers, scheduler, "run.sh flow1", logger("cron.first", first));
		// This instance is never asked for its lines and its list stays empty, so messages reach
		// only the logger of the instance whose getCrontabMap runs.
		new CronTriggers(triggers, scheduler, "run.sh flow1", logger("cron.second", second));
		assertTrue(mine.getCrontabMap().isEmpty());
		assertTrue(first.stream().anyMatch(m -> m.contains("skip count")), first.toString());
		assertTrue(second.isEmpty(), second.toString());
	}

	/**
	 * Runs crontab with the given arguments and discards stderr. It returns stdout when the exit
	 * code is 0, or null otherwise.
	 */
	private static String crontab(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = "crontab";
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// All output is read before waitFor, so the child process cannot block on a full pipe.
		p.getInputStream().transferTo(out);
		return p.waitFor() == 0 ? out.toString() : null;
	}

	@Test
	void scheduleFlowKeepsOtherLines() throws Exception {
		// saved is null when the user had no crontab. That decides whether finally reinstalls it
		// or removes the crontab.
		String saved = crontab("-l");
		File other = File.createTempFile("other", ".cron");
		try {
			Files.writeString(other.toPath(), "1 2 * * * other.sh flow2\n");
			// Installs a crontab holding one unrelated line, which every schedule below must keep.
			crontab(other.getAbsolutePath());
			List<TimeEventInfo> first = Arrays.asList(new TimeEventInfo("0", "9", new DailyRecurrence(1, false)),
				new TimeEventInfo("30", "18", new WeeklyRecurrence(1, 64)));
			// scheduleTask returns null on success and adds the flow's lines after the existing
			// line.
			assertNull(new LinuxTaskScheduler(first, "run.sh", "flow1", null).scheduleTask());
			assertEquals("1 2 * * * other.sh flow2\n0 9 * * * run.sh flow1\n30 18 * * 0 run.sh flow1\n", crontab("-l"));

			List<TimeEventInfo> again = Collections.singletonList(new TimeEventInfo("5", "4", new DailyRecurrence(1, true)));
			assertNull(new UnixTaskScheduler("/usr/bin", again, "run.sh", "flow1", null).scheduleTask());
			// Scheduling the same flow again replaces its earlier lines rather than adding to
			// them.
			assertEquals("1 2 * * * other.sh flow2\n5 4 * * 1-5 run.sh flow1\n", crontab("-l"));

			// Schedulers pointed at a missing crontab directory return an error that names the
			// full crontab path, and they leave the installed crontab unchanged.
			for (IUNIXTaskScheduler missing : Arrays.asList(new SunTaskScheduler("/nonexistent/bin", again, "run.sh", "flow1", null),
					new UnixTaskScheduler("/nonexistent/bin", again, "run.sh", "flow1", null))) {
				String error = missing.scheduleTask();
				assertNotNull(error);
				assertTrue(error.contains("/nonexistent/bin/crontab"), error);
			}
			assertEquals("1 2 * * * other.sh flow2\n5 4 * * 1-5 run.sh flow1\n", crontab("-l"));
		} finally {
			if (saved != null) {
				Files.writeString(other.toPath(), saved);
				crontab(other.getAbsolutePath());
			} else {
				crontab("-r");
			}
			other.delete();
		}
	}
}
