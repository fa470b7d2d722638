package com.norriria.cto.repUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Day bounds and date strings for the daily snapshot.
 */
public class dateUtils {
	
	/**
	 * Yesterday at 00:00:00.000, local time.
	 */
	public static Calendar getYesterdayMidnight() {
		Calendar cal = Calendar.getInstance();
		// The day moves back before the time fields are zeroed. Calendar carries over month and
		// year, e.g. 1 March becomes the last day of February.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
	
	/**
	 * 23:59:59.999 of the given day; the given calendar is left as it is.
	 */
	public static Calendar getYesterdayEndDay(Calendar day) {
		// Cloned so the caller's calendar keeps its midnight value for the start of the range.
		Calendar cal = (Calendar) day.clone();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal;
	}
	
	public static Long getDateLong(Calendar cal) {
		return cal.getTimeInMillis();
	}
	
	/**
	 * The epoch milliseconds as the executions list takes them.
	 */
	public static String getTimeStr(Long time) {
		return String.valueOf(time);
	}
	
	/**
	 * For example "02/11/2011".
	 */
	public static String getDDMMYYForDB(Calendar cal) {
		return new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
	}
}
