/*
 * Formats the current date, time and weekday as strings, and parses "HH:mm:ss" and "yyyy-MM-dd
 * HH:mm:ss" text back to milliseconds. Every call builds a fresh SimpleDateFormat with the Chinese
 * locale, so no formatter state is shared between threads. A parse failure reaches callers as an
 * unchecked IllegalArgumentException.
 */
package com.garrozo.hyclient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类。节目和素材的播放时段是一天中的时刻 "HH:mm:ss"，getMillisOfDay 把它和 getNow()
 * 换算到同一个毫秒刻度上，可以直接比较；日期 "yyyy-MM-dd" 另行比较。
 */
public class TimeUtil {

	private static final String DATE = "yyyy-MM-dd";
	private static final String TIME = "HH:mm:ss";
	private static final String DATE_TIME = DATE + " " + TIME;
	private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/** 今天 yyyy-MM-dd */
	public static String getCurrentDate() {
		return format(DATE, new Date());
	}

	/** 昨天 yyyy-MM-dd */
	public static String getYestodayDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return format(DATE, calendar.getTime());
	}

	/** 当前时刻 HH:mm:ss */
	public static String getNow() {
		return format(TIME, new Date());
	}

	/** 时刻 HH:mm:ss 换算为当天零点起的毫秒数，与 getMillisOfDay(getNow()) 同一刻度 */
	public static long getMillisOfDay(String time) {
		SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.CHINA);
		// Parsing in UTC keeps the result a plain offset from midnight, so "00:01:30" gives 90000
		// whatever the device's zone is; the default zone would shift it by the zone offset.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return parse(format, time);
	}

	/** 当前日期 yyyy-MM-dd */
	public static String getNowDate() {
		return format(DATE, new Date());
	}

	/** 当前日期时间 yyyy-MM-dd HH:mm:ss */
	public static String getNowDateTime() {
		return format(DATE_TIME, new Date());
	}

	/** 日期时间 yyyy-MM-dd HH:mm:ss 换算为毫秒 */
	public static long getDate(String dateTime) {
		// Unlike getMillisOfDay, this parses in the device's default time zone, so the result is a
		// real epoch instant.
		return parse(new SimpleDateFormat(DATE_TIME, Locale.CHINA), dateTime);
	}

	/** 星期几，例如 星期一 */
	public static String DayOfWeekFull(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one indexes WEEK, which
		// starts at Sunday.
		return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static long parse(SimpleDateFormat format, String text) {
		try {
			return format.parse(text).getTime();
		} catch (ParseException e) {
			// The checked ParseException becomes unchecked and carries the offending text.
			throw new IllegalArgumentException("时间格式错误: " + text, e);
		}
	}
}
