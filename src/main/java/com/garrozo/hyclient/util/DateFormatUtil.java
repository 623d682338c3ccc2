/*
 * Converts date and time strings in "yyyy-MM-dd HH:mm:ss" form into epoch milliseconds, then
 * checks whether now lies inside a range or orders two moments. Both comparison methods parse
 * through getMilliSeconds, which falls back to the China locale and returns -1 on null or
 * unparseable input. A separate helper turns an "HH:mm" clock string into milliseconds since
 * midnight.
 */
package com.garrozo.hyclient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期工具类
 * 
 */

public class DateFormatUtil {

	/**
	 * 判断当前日期是否在设置日期内
	 * 
	 * @param from
	 * @param fromTime
	 * @param to
	 * @param toTime
	 * @return
	 */
	public static boolean compareTime(String from, String fromTime, String to, String toTime) {

		// Only the first ten characters (the yyyy-MM-dd part) of each date string are kept, so any
		// time already in it is replaced by the separate time argument.
		String fromDate = from.subSequence(0, 10) + " " + fromTime;
		String endDate = to.subSequence(0, 10) + " " + toTime;

		long fromcurDateInMill = getMilliSeconds(fromDate, "yyyy-MM-dd HH:mm:ss", null);
		long tocurDateInMill = getMilliSeconds(endDate, "yyyy-MM-dd HH:mm:ss", null);
		long currentInMills = System.currentTimeMillis();

		// Both bounds are inclusive: now equal to either end still counts as inside.
		return currentInMills >= fromcurDateInMill && tocurDateInMill >= currentInMills;
	}

	/**
	 * 比较两个日期的先后
	 * 
	 * @param oldDate
	 * @param oldTime
	 * @param newDate
	 * @param newTime
	 * @return
	 */
	public static int compareDateTime(String oldDate, String oldTime, String newDate, String newTime) {
		String fromDate = oldDate + " " + oldTime;
		String endDate = newDate + " " + newTime;

		long fromDateMillis = getMilliSeconds(fromDate, "yyyy-MM-dd HH:mm:ss", null);
		long endDateMillis = getMilliSeconds(endDate, "yyyy-MM-dd HH:mm:ss", null);

		// Returns 1 when the old moment is later, -1 when earlier, 0 when equal.
		if (fromDateMillis > endDateMillis)
			return 1;

		if (fromDateMillis < endDateMillis)
			return -1;

		return 0;
	}

	/**
	 * 将日期转换为milliseconds
	 * 
	 * @param timestamp
	 * @param format
	 * @param locale
	 * @return
	 */

	public static long getMilliSeconds(String timestamp, String format, Locale locale) {
		// -1 is what the caller gets for a null timestamp or a parse failure.
		long result = -1;
		if (timestamp == null) {
			return result;
		}

		SimpleDateFormat sdf;
		if (locale != null) {
			sdf = new SimpleDateFormat(format, locale);
		} else {
			sdf = new SimpleDateFormat(format, Locale.CHINA);
		}

		try {
			result = sdf.parse(timestamp).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 將日期字串( 06:10 )轉換為 milliseconds
	 * 
	 * @param arrivedTime
	 */
	public static long formatStringToMilliseconds(String arrivedTime) {
		// The pattern allows one word character before the colon.
		Regex regex = new Regex(arrivedTime, "(\\d+)\\w?:(\\d+)");
		String row[] = regex.getRow(0);
		if (row == null)
			return 0L;

		int hour = Integer.parseInt(row[0]);
		int min = Integer.parseInt(row[1]);

		// Hours of 24 or more clamp to 24:00, which also discards the minutes.
		if (hour >= 24) {
			hour = 24;
			min = 0;
		}
		// Minutes of 60 or more roll into the next hour, e.g. 23:75 becomes 24:00.
		if (min >= 60) {
			hour++;
			min = 0;
		}

		// For "06:10": 6*3600000 + 10*60000 = 22200000.
		return hour * 60 * 60 * 1000 + min * 60 * 1000;
	}

}
