package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import com.ralnoro.scheduler.model.DailyRecurrence;
import com.ralnoro.scheduler.model.DateList;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.MonthlyRecurrence;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.WeeklyRecurrence;
import com.ralnoro.scheduler.model.YearlyRecurrence;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class is responsible for transforming the m_triggers list of TimeEventInfo objects into a list
 * of crontable row entries. Each trigger is first converted into a crontable structured map, and each map
 * is converted into a single cron row entry. The cron row entry will contain appropriate cron table values
 * that represent the scheduling pattern to use along with the scheduled command to use.<br>
 *
 * Example:<br>
 * Map N:<br>
 * 	element:     Key:      Value:<br>
 * 	0            second=   0<br>
 * 	1            minute=   0<br>
 * 	2            hour=     9<br>
 * 	3            day=      22<br>
 * 	4            month=    4<br>
 * 	5            weekday=  2<br>
 * 	6            year=     2012<br>
 *
 */
public class CronTriggers {
	// member variables
	private Logger LOGGER = null;
	List<TimeEventInfo> m_triggers;
	IUNIXTaskScheduler m_scheduler;
	protected String _scheduledCommand;

	/**
	 * Logger is passed in for reporting. The IUNIXTaskScheduler
	 * is passed in to parse some instance type specific data for composing a crontab schedule entry.
	 *
	 * @param triggers - List of TimeEventInfo objects containing each of the scheduled trigger times
	 * @param scheduler - Instance of IUNIXTaskScheduler (either linux, sun, or unix)
	 * @param scheduledCommand - command appended to each crontable entry
	 * @param logger - Log4J logger object for reporting
	 */
	public CronTriggers(List<TimeEventInfo> triggers, IUNIXTaskScheduler scheduler, String scheduledCommand, Logger logger) {
		m_triggers = triggers;
		m_scheduler = scheduler;
		_scheduledCommand = scheduledCommand;
		if (logger != null) {
			LOGGER = logger; 	// use what was passed in
		} else {
			LOGGER = Logger.getLogger(CronTriggers.class);
		}
	}

	/**
	 * By using the member variables triggers, and instance, will return a list of crontable line entries to be scheduled.
	 * The template data used to build each crontable line entry is based on as to what type of Recurrence
	 * pattern derived class of IRecurrenceInfo is represented by each trigger in the triggers list.
	 * @return list of crontable line entries, each followed by the scheduled command
	 */
	public List<String> getCrontabMap() {
		LOGGER.debug("Creating crontab map structure from triggers.");
		List<String> crontabList = new ArrayList<String>();	// need to allow for more than 1 row as a crontable
		// Declared outside the loop, but every supported branch assigns it before the null check,
		// and unsupported types continue first, so a map from an earlier trigger is never reused.
		Map<String, String> crontabMap = null;
		LOGGER.debug("triggers list size = " + m_triggers.size());
		for (int i=0; i < m_triggers.size();i++) {
			TimeEventInfo timeEventInfo = m_triggers.get(i);
			String minutes = timeEventInfo.getMinutes();
			String hours = timeEventInfo.getHours();
			IRecurrenceInfo ir = timeEventInfo.getRecurrence();
			if (ir instanceof DailyRecurrence) {
				LOGGER.debug("trigger is instanceof DailyRecurrence");
				crontabMap = setCronDaily(ir,minutes,hours);
			} else if (ir instanceof DateList) {
				LOGGER.debug("trigger is instanceof DateList");
				crontabMap = setCronDate(ir,minutes,hours);
			} else if (ir instanceof WeeklyRecurrence) {
				LOGGER.debug("trigger is instanceof WeeklyRecurrence");
				crontabMap = setCronWeekly(ir,minutes,hours);
			} else if (ir instanceof MonthlyRecurrence) {
				LOGGER.debug("trigger is instanceof MonthlyRecurrence");
				crontabMap = setCronMonthly(ir,minutes,hours);
			} else if (ir instanceof YearlyRecurrence) {
				LOGGER.debug("trigger is instanceof YearlyRecurrence");
				crontabMap = setCronYearly(ir,minutes,hours);
			} else {
				LOGGER.debug("trigger instanceof is not supported, ignoring");
				// Unsupported recurrence types add no row, so the returned list can be shorter
				// than m_triggers.
				continue;	// we will not support other trigger types, so ignore
			}
			// setCronMonthly returns null when its skip count is not 1, and the monthly and yearly
			// setters return null for a multi-day weekday mask; that trigger gets no row.
			if (crontabMap == null) {
				LOGGER.debug("crontab map structure came back as null...ignoring. Check that skip count was set to 1 for any monthly recurrence triggers.");
			} else {
				// create the entire crontable line as a string using the map we just created
				//
				String crontabStr = m_scheduler.createCrontabString(crontabMap);	// so using the map, create the string with values
				// add the crontab entry to our list of rows to process later
				//
				crontabList.add(crontabStr + " " + _scheduledCommand);
				LOGGER.debug("Added: [" + crontabStr + " " + _scheduledCommand + "] entry to crontabList");
			}
		}
		LOGGER.debug("crontabList size = " + crontabList.size());
		return crontabList;
	}
	/**
	 * If the recurrence type is DailyRecurrence, then assign each of the cron table values required for this type. If the skip count is not 1 for this type
	 * then only the first hour and the first minute in the lists are used
	 * @param ir objects that contain basic recurrence information
	 * @param minutes String containing minutes list to be contributed to as part of the composite cron table entry
	 * @param hours String containing hours list to be contributed to as part of the composite cron table entry
	 * @return Map that data will be stored within
	 */
	private Map<String, String> setCronDaily(IRecurrenceInfo ir, String minutes, String hours) {
		Map<String, String> crontabMap = initCrontabMap();
		DailyRecurrence dr = (DailyRecurrence)ir;		// possible multi-day recurrence trigger
		// With a skip count of 1 the full minute and hour lists are kept, so one row covers every
		// listed time.
		if (dr.getSkipCount() == 1) {
			// a skip count of 1 means the task is to run every day or weekdays only
			if (dr.isWeekDays()) {
				crontabMap.put("weekday","1-5");	// Monday - Friday here
			} else {
				crontabMap.put("weekday", "*");	// every day
			}
			crontabMap.put("day","*");
			crontabMap.put("minute",minutes);
			crontabMap.put("hour",hours);
		} else {
			// Currently a skip of > 1 is NOT supported by Crontable
			//
			// Skip count is defined as "some number of days", so pick the first one in the list of hours provided
			// and ignore the rest.
			String[] tokens = hours.split("[,; -]");
			crontabMap.put("hour",tokens[0]);
			tokens = minutes.split("[,; -]");
			crontabMap.put("minute",tokens[0]);
		}
		return crontabMap;
	}
	/**
	 * This method uses the date list object that may contain a single date item representing a 
	 * single date to run the trigger on and not a list of dates.
	 * 
	 * If the datesToRun list is empty, the startDate value is used instead.
	 * 
	 * If both the startDate record, and the datesToRun list is not empty then the datesToRun list 
	 * is what will be used.
	 * 
	 * @param ir objects that contain basic recurrence information
	 * @param minutes String containing minutes list to be contributed to as part of the composite cron table entry
	 * @param hours String containing hours list to be contributed to as part of the composite cron table entry
	 * @return Map that data will be stored within
	 */
	private Map<String, String> setCronDate(IRecurrenceInfo ir, String minutes, String hours) {
		Map<String, String> crontabMap = initCrontabMap();
		DateList dl = (DateList)ir;
		Calendar startCal = null;
		List<Calendar> dlist = dl.getDatesToRun();
		// Only the first date in datesToRun is used; any later dates produce no row. The start
		// date is the fallback only when the list is empty.
		if (dlist.size() > 0) {
			startCal = dlist.get(0);
		} else if (dl.getStartDate() != null) {
			startCal = dl.getStartDate();
		}
		if (startCal != null) {
			// winner ONLY takes first element
			String[] tokens = hours.split("[,; -]");
			crontabMap.put("hour",tokens[0]);
			// winner ONLY takes first element
			tokens = minutes.split("[,; -]");
			crontabMap.put("minute",tokens[0]);
			crontabMap.put("year",Integer.toString(startCal.get(Calendar.YEAR)));
			// Calendar.MONTH is zero-based, so April is 3 and becomes "4".
			crontabMap.put("month",Integer.toString(startCal.get(Calendar.MONTH)+1));			// zero based, so +1
			crontabMap.put("day",Integer.toString(startCal.get(Calendar.DAY_OF_MONTH)));
			crontabMap.put("weekday","*");			
		} else {
			// no date available, so only the hours and minutes are set
			crontabMap.put("hour",hours);
			crontabMap.put("minute",minutes);
		}
		return crontabMap;
	}
	/**
	 * If the recurrence type is WeeklyRecurrence, then assign each of the cron table values required for this type. If the skip count is not 1 for this type
	 * then only a single weekday is supported; any other day combination throws an InvalidParameterException
	 * @param ir objects that contain basic recurrence information
	 * @param minutes String containing minutes list to be contributed to as part of the composite cron table entry
	 * @param hours String containing hours list to be contributed to as part of the composite cron table entry
	 * @return Map that data will be stored within
	 */
	private Map<String, String> setCronWeekly(IRecurrenceInfo ir, String minutes, String hours) {
		Map<String, String> crontabMap = initCrontabMap();
		WeeklyRecurrence w = (WeeklyRecurrence)ir;		// possible multi-day recurrence trigger
		String wkdays = null;		// the work string literal representing the various weekdays (if multiple are used) 
		if (w.getSkipCount() == 1) {
			// a skip count of 1 means every week, specified days only
			// day of week bit mask: 1=Monday ... 32=Saturday, 64=Sunday
			int mask = w.getDayOfWeekDataBinding();
			// Mask bits run Monday=1 to Sunday=64, but cron counts Sunday as 0. 31 is 1+2+4+8+16
			// (Mon-Fri), 96 is 32+64 (Sat+Sun), 127 is every day.
			switch(mask) {
				case 1: wkdays = "1";break;
				case 2: wkdays = "2"; break;
				case 4: wkdays = "3"; break;
				case 8: wkdays = "4"; break;
				case 16: wkdays = "5"; break;
				case 31: wkdays = "1-5"; break;
				case 32: wkdays = "6"; break;
				case 64: wkdays = "0"; break;
				case 96: wkdays = "0,6"; break;
				case 127: wkdays = "*"; break;
				// Other combinations are built up bit by bit with Sunday first, so the list stays
				// ascending. Mask 5 (Mon+Wed) gives "1,3", and mask 65 (Sun+Mon) gives "0,1".
				default:
					// unknown - probably a multiple schedule
					//
					if ((mask & 0x40) != 0) {
						// Sunday
						wkdays = "0";
					}
					if ((mask & 1) != 0) {
						// Monday
						wkdays = (wkdays == null) ? "1" : wkdays + ",1";
					}
					if ((mask & 2) != 0) {
						// Tuesday
						wkdays = (wkdays == null) ? "2" : wkdays + ",2";
					}
					if ((mask & 4) != 0) {
						// Wednesday
						wkdays = (wkdays == null) ? "3" : wkdays + ",3";
					}
					if ((mask & 8) != 0) {
						// Thursday
						wkdays = (wkdays == null) ? "4" : wkdays + ",4";
					}
					if ((mask & 0x10) != 0) {
						// Friday
						wkdays = (wkdays == null) ? "5" : wkdays + ",5";
					}
					// Saturday is checked last so ",6" lands at the end of the list. Saturday
					// alone and Saturday+Sunday are handled by their own cases above.
					if ((mask & 0x20) != 0) {
						// Saturday
						wkdays += ",6";						
					}
				}
				crontabMap.put("weekday",wkdays);
				// dont create any new crontable entries, rather use only the first item in the list as the runtime value...
				String[] tokens = hours.split("[,; -]");
				crontabMap.put("hour",tokens[0]);

				// same rationale for minutes as for hours ...
				tokens = minutes.split("[,; -]");
				crontabMap.put("minute",tokens[0]);
				crontabMap.put("day","*");			// cannot have both day of week and day of month
		} else {
			// For a skip count other than 1, only a single weekday with the first hour and minute is set.
			int mask = w.getDayOfWeekDataBinding();
			switch(mask) {
			case 1: 
			case 2: 
			case 4:
			case 8:
			case 16: 
			case 32: 
			case 64:
				// single weekday: use only the first hour and minute
				crontabMap.put("weekday", String.valueOf((Integer.numberOfTrailingZeros(mask) + 1) % 7));
				String[] tokens = hours.split("[,; -]");
				crontabMap.put("hour",tokens[0]);
				tokens = minutes.split("[,; -]");
				crontabMap.put("minute",tokens[0]);
				break;
			default:
				// unknown ...
				throw new InvalidParameterException(w.toString());
			}
		}
		return crontabMap;
	}
	/**
	 * If the recurrence type is MonthlyRecurrence, then assign each of the cron table values required for this type. If the skip count is not 1 for this type
	 * then this particular recurrence type cannot be supported and null is returned.
	 * @param ir objects that contain basic recurrence information
	 * @param minutes String containing minutes list to be contributed to as part of the composite cron table entry
	 * @param hours String containing hours list to be contributed to as part of the composite cron table entry
	 * @return Map that data will be stored within, or null if the trigger is ignored
	 */
	private Map<String, String> setCronMonthly(IRecurrenceInfo ir, String minutes, String hours) {
		Map<String, String> crontabMap = initCrontabMap();
		MonthlyRecurrence m = (MonthlyRecurrence)ir;
		String dates = null;
		String wkdays = null;		// the work string literal representing either the L (Last), or 1#, etc. weekdays
		int skipCount = m.getSkipCount();
		// Returning null makes getCrontabMap log and skip this trigger instead of failing the
		// whole list.
		if (skipCount != 1) {
			// a skip count of X months is not supported by crontable
			//
			String msg = "A skip count value not equal to 1 is not supported for a monthly recurrence trigger...ignoring.";
			LOGGER.debug(msg);
			return null;
		}
		// a positive day of month means a calendar date, otherwise check the weekday to run on
		//
		if (m.getDayOfMonth() > 0) {
			dates = String.valueOf(m.getDayOfMonth());
		} else if(m.getDayOfWeek() > 0) {
			// then we are occuring on a weekday. So now checkout the weekday the occurance goes off on (1,2,3,etc.) 
			int week = m.getWhichWeek();
			int day = m.getDayOfWeek();		// day of week bit mask, or 128 for the last day of the month
			// 128 means the last day of the month and goes into the day field as "L", leaving
			// weekday "*".
			if (day == 128) {
				dates = "L";
			} else {
				switch(day) {
					case 1: wkdays = "1"; break;
					case 2: wkdays = "2"; break;
					case 4: wkdays = "3"; break;
					case 8: wkdays = "4"; break;
					case 16: wkdays = "5"; break;
					case 32: wkdays = "6"; break;
					case 64: wkdays = "0"; break;
					default: return null;
				}
				// Week 1-4 adds "#n" and 6 adds "L": Wednesday (4) in week 2 gives "3#2", and
				// Friday (16) in week 6 gives "5L". Any other week value adds no suffix.
				switch(week) {
					case 1: wkdays += "#1"; break;
					case 2: wkdays += "#2"; break;
					case 3: wkdays += "#3"; break;
					case 4: wkdays += "#4"; break;
					case 6: wkdays += "L"; break;		// the last one
					default:
						break;
				}
			}
		}
		
		// Empty values fall back to "*"; unlike the daily and weekly skip paths, the full minute
		// and hour lists are kept.
		crontabMap.put("weekday",isEmpty(wkdays) ? "*" : wkdays);
		crontabMap.put("day",isEmpty(dates) ? "*" : dates);
		crontabMap.put("minute",isEmpty(minutes) ? "*" : minutes);
		crontabMap.put("hour",isEmpty(hours) ? "*" : hours);
		return crontabMap;
	}
	/**
	 * If the recurrence type is YearlyRecurrence, then assign each of the cron table values required for this type. If the skip count is not 1 for this type
	 * then this particular recurrence type cannot be supported and an InvalidParameterException is thrown
	 * @param ir objects that contain basic recurrence information
	 * @param minutes String containing minutes list to be contributed to as part of the composite cron table entry
	 * @param hours String containing hours list to be contributed to as part of the composite cron table entry
	 * @return Map that data will be stored within
	 */
	private Map<String, String> setCronYearly(IRecurrenceInfo ir, String minutes, String hours) {
		Map<String, String> crontabMap = initCrontabMap();
		YearlyRecurrence y = (YearlyRecurrence)ir;
		String wkdays = null;		// the work string literal representing either the L (Last), or 1#, etc. weekdays
		String dates = null;
		String months = null;
		if (y.getSkipCount() != 1) {
			// Unlike the monthly case, this is thrown rather than returned as null, so it aborts
			// getCrontabMap for all triggers.
			throw new InvalidParameterException(y.toString());
		}
		int month = y.getMonth();
		// getMonth is zero based like the Calendar month in setCronDate, so +1.
		months = String.valueOf(month + 1);
		// now setup the dates to run the job on
		if (y.getDayOfMonthDataBinding() > 0) {
			dates = String.valueOf(y.getDayOfMonthDataBinding());
		} else if(y.getDayOfWeek() > 0) {
			// then we are occuring on a weekday. So now checkout the weekday the occurance goes off on (1,2,3,etc.) 
			int week = y.getWhichWeek();
			int day = y.getDayOfWeek();		// day of week bit mask, or 128 for the last day of the month
			if (day == 128) {
				dates = "L";
			} else {
				switch(day) {
					case 1: wkdays = "1"; break;
					case 2: wkdays = "2"; break;
					case 4: wkdays = "3"; break;
					case 8: wkdays = "4"; break;
					case 16: wkdays = "5"; break;
					case 32: wkdays = "6"; break;
					case 64: wkdays = "0"; break;
					default: return null;
				}
				switch(week) {
					case 1: wkdays += "#1"; break;
					case 2: wkdays += "#2"; break;
					case 3: wkdays += "#3"; break;
					case 4: wkdays += "#4"; break;
					case 6: wkdays += "L"; break;		// the last one
					default:
						break;
				}
			}
		}
		crontabMap.put("weekday", isEmpty(wkdays) ? "*" : wkdays);
		crontabMap.put("day",isEmpty(dates) ? "*" : dates);
		crontabMap.put("month",isEmpty(months) ? "*" : months);
		crontabMap.put("minute",isEmpty(minutes) ? "*" : minutes);
		crontabMap.put("hour",isEmpty(hours) ? "*" : hours);
		return crontabMap;
	}
	/**
	 * Set all crontable map fields to their default values (*). The second value is set to 0
	 * @return Map containing an entry for each of the cron entry values
	 */
	private Map<String, String> initCrontabMap() {
		LOGGER.debug("Performing initCronMap()");
		Map<String, String> retval = new HashMap<String,String>();
		// Second and year are always present so the map has the same seven keys for every trigger
		// type.
		retval.put("second","0");	// allow job to be created in this field, but there is no place in crontable entry for it
		retval.put("minute","*");
		retval.put("hour","*");
		retval.put("day","*");
		retval.put("month","*");
		retval.put("weekday","*");
		retval.put("year","*");
		return retval;
	}
	/**
	 * <code>true</code> if the <code>String</code> is <code>null</code>
	 * or is zero-length.
	 */
	public static boolean isEmpty(Object str) {
		// Takes an Object, and only an empty String matches "": any non-null, non-String value
		// counts as not empty.
		return (str == null || "".equals(str));
	}
}
