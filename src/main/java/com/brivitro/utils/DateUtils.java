/*
 * Converts millisecond timestamps to and from display strings, and computes day boundaries. Most
 * formatters wrap the value in a Date and format it with a new SimpleDateFormat in the default
 * time zone, so calls share no state. The relative-time methods find today's midnight from the
 * device clock and step back in 24-hour amounts to label a date as 今天, 昨天, 前天, a weekday or a full
 * date. The boundary helpers at the end instead start from TimeManager.getInstance().getTime() and
 * adjust a Calendar, rather than reading the device clock as getAge, getZoneTime, getRecentTime,
 * isToday and isYesterday do.
 */
package com.brivitro.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Integer division truncates to whole seconds, e.g. 1999 gives 1. Any input below 1000,
     * negatives included, gives 0.
     */
    public static long getSecondsByMilliseconds(long milliseconds) {
        if (milliseconds < 1000L) {
            return 0L;
        } else {
            return milliseconds / 1000L;
        }
    }

    /**
     * Below one minute the output is seconds followed by a double quote. Otherwise it is minutes,
     * a single quote, then seconds: 75000 ms is 75 s, which gives 1'15".
     */
    public static String getAudioTime(long milliseconds) {
        long time = getSecondsByMilliseconds(milliseconds);
        if (time < 60L) {
            return String.format("%d\"", time);
        }

        return String.format("%d\'%d\"", time / 60L, time % 60L);
    }

    /**
     * Wraps the millisecond value in a Date and delegates to the Date overload.
     */
    public static String getBirthAtTime(long milliseconds) {
        Date birthDay = new Date();
        birthDay.setTime(milliseconds);
        return getBirthAtTime(birthDay);
    }

    public static String getBirthAtTime(Date dt) {
        // Uses the default locale, while most other formatters here pin Locale.CHINESE.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(dt);
        return dateStr;
    }

    /**
     * Gives age in whole years on the current device date: the year difference, minus one if this
     * year's birthday has not come yet. A zero or negative timestamp gives 0 without any calendar
     * work.
     */
    public static int getAge(long milliseconds) {
        if (milliseconds <= 0) {
            return 0;
        }
        int age;
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);// 当前日期
        Calendar birthDayCal = Calendar.getInstance();
        birthDayCal.setTimeInMillis(milliseconds);
        age = yearNow - birthDayCal.get(Calendar.YEAR);
        // Packs month and day into one comparable number, month*100+day, with zero-based months. A
        // birthday at month index 3, day 15 packs to 315, and a current month index 4, day 3 packs
        // to 403. Since 403 is not below 315, no year is subtracted.
        int monthNow = cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
        int monthBirth = birthDayCal.get(Calendar.MONTH) * 100 + birthDayCal.get(Calendar.DAY_OF_MONTH);
        if (monthNow < monthBirth) {
            age--;
        }
        return age;
    }

    public static String getYmdhms(long milliseconds) {
        Date date = new Date();
        date.setTime(milliseconds);
        // Fixed-width 14-digit value on a 24-hour clock. Within one time zone, string order
        // matches time order.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE).format(date);
    }

    public static String getYmd(long milliseconds) {
        Date date = new Date();
        date.setTime(milliseconds);
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(date);
    }

    /**
     * Built the same way as the neighbouring formatters; only the pattern differs.
     */
    public static String getChineseYm(long milliseconds) {
        Date date = new Date();
        date.setTime(milliseconds);
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINESE).format(date);
    }

    public static String getChineseYmd(long milliseconds) {
        Date date = new Date();
        date.setTime(milliseconds);
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE).format(date);
    }

    public static String getSpecYm(long milliseconds) {
        Date date = new Date();
        date.setTime(milliseconds);
        return new SimpleDateFormat("yyyy-MM", Locale.CHINESE).format(date);
    }

    public static String getSpecYmd(long milliseconds) {
        Date date = new Date();
        date.setTime(milliseconds);
        return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(date);
    }

    public static String getSpecYmdHms(long milliseconds) {
        Date date = new Date();
        date.setTime(milliseconds);
        // HH is the 0–23 hour, so no AM/PM marker is needed.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(date);
    }

    public static String getSpecHm(long milliseconds) {
        Date date = new Date();
        date.setTime(milliseconds);
        return new SimpleDateFormat("HH:mm", Locale.CHINESE).format(date);
    }

    public static String getSpecHms(long milliseconds) {
        Date date = new Date();
        date.setTime(milliseconds);
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINESE).format(date);
    }

    public static String getDotYm(long milliseconds) {
        Date date = new Date();
        date.setTime(milliseconds);
        // Dot-separated variant: year and zero-padded month, for example a pattern result with
        // seven characters such as 2020.03.
        return new SimpleDateFormat("yyyy.MM", Locale.CHINESE).format(date);
    }

    public static String getDotYmd(long milliseconds) {
        Date date = new Date();
        date.setTime(milliseconds);
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE).format(date);
    }

    /**
     * Parses in the default time zone. Failure returns 0, which callers cannot tell apart from the
     * epoch itself.
     */
    public static long toSimpleTimeStamp(String dateString) {
        return toTimeStamp("yyyy-MM-dd HH:mm:ss", dateString);
    }

    /**
     * 按指定格式解析时间戳，解析失败返回0
     *
     * @param patten
     * @param date
     */
    public static long toTimeStamp(String patten, String date) {
        // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
        // into the next year instead of failing. Only text that does not fit the pattern makes
        // parse throw.
        SimpleDateFormat sdf = new SimpleDateFormat(patten, Locale.CHINESE);
        Date dt = null;
        try {
            dt = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return dt.getTime();
    }

    /**
     * zone相关时间的界定显示
     *
     * @param milliseconds
     * @return
     */
    public static String getZoneTime(long milliseconds) {
        // Builds a day label and always appends a space and HH:mm. Today's midnight comes from the
        // device clock in the default zone. The two earlier boundaries are exactly 24 and 48 hours
        // before it.
        Date date = new Date(milliseconds);
        Date currentTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date todayStart = calendar.getTime();
        Date yesterdayStart = new Date(todayStart.getTime() - 24 * 60 * 60 * 1000);
        Date lastDayStart = new Date(yesterdayStart.getTime() - 24 * 60 * 60 * 1000);
        String hourMin = "";
        // Read the nested ternary from the outside in. Not before today's midnight, including
        // future times, gives 今天. Before today but not before yesterday's start gives 昨天; the next
        // day back gives 前天. Anything older shows month and day in the current year, or year,
        // month and day otherwise. Example: at 10:00, a time 30 hours earlier is 04:00 the
        // previous day, giving 昨天 04:00. Date.getYear is years since 1900, which is enough to
        // compare two years.
        hourMin += (date.before(todayStart)) ?
                ((date.before(yesterdayStart)) ?
                        ((date.before(lastDayStart)) ?
                                (date.getYear() == currentTime.getYear() ?
                                        new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(date) :
                                        new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(date))
                                : "前天")
                        : "昨天")
                : "今天";
        hourMin += " " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        return hourMin;
    }

    /**
     * Passes false, so the HH:mm suffix is appended.
     */
    public static String getRecentTime(long milliseconds) {
        return getRecentTime(milliseconds, false);
    }

    /**
     * Uses the same day buckets as getZoneTime. For dates older than 前天, it shows a weekday name
     * when isSameWeekDates puts them in the current week, and yyyy-MM-dd otherwise.
     */
    public static String getRecentTime(long milliseconds, boolean needTimeType) {
        Date date = new Date(milliseconds);
        Date currentTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date todayStart = calendar.getTime();
        Date yesterdayStart = new Date(todayStart.getTime() - 24 * 60 * 60 * 1000);
        Date lastDayStart = new Date(yesterdayStart.getTime() - 24 * 60 * 60 * 1000);
        String hourMin = "";
        hourMin += (date.before(todayStart)) ?
                ((date.before(yesterdayStart)) ?
                        ((date.before(lastDayStart)) ?
                                (DateUtils.isSameWeekDates(date, currentTime) ? DateUtils.getWeekOfDate(date) : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date))
                                : "前天")
                        : "昨天")
                : "今天";
        // With the flag set, today's (or a future) timestamp returns only a period and 12-hour
        // time, such as 下午 01:05. Earlier timestamps return the bare label without a time.
        if (needTimeType) {
            return !date.before(todayStart) ? getTodayTimeBucket(date) : hourMin;
        }
        hourMin += " " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        return hourMin;
    }

    /**
     * Picks a period word from the 24-hour hour, then formats the time on a 12-hour clock. KK
     * (0–11) is used before noon and hh (1–12) from noon on. So 00:30 gives 凌晨 00:30, 12:10 gives
     * 下午 12:10 and 19:45 gives 晚上 07:45. The four ranges cover every HOUR_OF_DAY value 0–23.
     */
    public static String getTodayTimeBucket(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        SimpleDateFormat mFormatter = new SimpleDateFormat("KK:mm", Locale.getDefault());
        SimpleDateFormat eFormatter = new SimpleDateFormat("hh:mm", Locale.getDefault());
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String result = "";
        if (hour >= 0 && hour < 5) {
            result += "凌晨 " + mFormatter.format(date);
        } else if (hour >= 5 && hour < 12) {
            result += "上午 " + mFormatter.format(date);
        } else if (hour >= 12 && hour < 18) {
            result += "下午 " + eFormatter.format(date);
        } else if (hour >= 18 && hour < 24) {
            result += "晚上 " + eFormatter.format(date);
        }
        return result;
    }

    /**
     * 返回指定日期是星期几<br>
     *
     * @param date
     *            日期
     * @return dayForWeek 星期几
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in every locale, so subtracting one
        // indexes the array from 星期日.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysName[intWeek];
    }

    /**
     * 判断两个日期是否在同一周
     *
     * @param d1
     *            日期1
     * @param d2
     *            日期2
     * @return isSameWeek 两个日期是否在同一周
     */
    public static boolean isSameWeekDates(Date d1, Date d2) {
        // WEEK_OF_YEAR depends on the default locale's first day of the week and its minimal days
        // in the first week. That locale therefore decides which dates count as one week.
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(d1);
        cal2.setTime(d2);
        // subYear is d1's year minus d2's year. Across a year end, a late-December date can
        // already carry week 1 of the next year, matching an early-January date.
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        // subYear==0,说明是同一年
        if (subYear == 0) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        // 跨年时,12月末的日期可能与下一年初的日期同属一周
        else if (1 == subYear && 11 == cal2.get(Calendar.MONTH)) {
            // 如果cal1和cal2是同一周
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        // 同上,cal1在12月末,cal2在下一年初
        else if (-1 == subYear && 11 == cal1.get(Calendar.MONTH)) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        // Also reached when the years differ by more than one, or when the December condition does
        // not hold.
        return false;
    }

    /**
     * Compares year, month and day of the device's current time with the timestamp's, both in the
     * default zone.
     */
    public static boolean isToday(long whenTimeStamp) {
        Calendar ca = Calendar.getInstance();
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(whenTimeStamp);

        int yearDistance = ca.get(Calendar.YEAR) - when.get(Calendar.YEAR);
        int monthDistance = ca.get(Calendar.MONTH) - when.get(Calendar.MONTH);
        int dayDistance = ca.get(Calendar.DAY_OF_MONTH) - when.get(Calendar.DAY_OF_MONTH);

        if (yearDistance == 0 && monthDistance == 0 && dayDistance == 0) {
            return true;
        }
        return false;
    }

    /**
     * True when the timestamp falls on the calendar day before the device's current date.
     */
    public static boolean isYesterday(long whenTimeStamp) {
        Calendar ca = Calendar.getInstance();
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(whenTimeStamp);
        // A day later it must be today, also across a month or year end.
        when.add(Calendar.DAY_OF_MONTH, 1);

        int yearDistance = ca.get(Calendar.YEAR) - when.get(Calendar.YEAR);
        int monthDistance = ca.get(Calendar.MONTH) - when.get(Calendar.MONTH);
        int dayDistance = ca.get(Calendar.DAY_OF_MONTH) - when.get(Calendar.DAY_OF_MONTH);

        if (yearDistance == 0 && monthDistance == 0 && 0 == dayDistance) {
            return true;
        }
        return false;
    }

    /**
     * Returns midnight of the day before the reference instant. The day is subtracted first, and
     * Calendar.add rolls month and year as needed; then the time fields are cleared.
     */
    public static long getYesterDayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns 23:59:59.999 of the previous day, so the start and end values bound that day
     * inclusively.
     */
    public static long getYesterDayEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * Midnight of the reference date in the default zone.
     */
    public static long getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Last millisecond of the reference date.
     */
    public static long getTodayEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * day is an offset from the reference date: 0 is today, -1 yesterday, 1 tomorrow. The result
     * is that day's midnight.
     */
    public static long getDayStartTime(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Same offset meaning as getDayStartTime, but ends at 23:59:59.999.
     */
    public static long getDayEndTime(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * The sign is negated here: getTimeByDay(7) is seven days before the reference instant,
     * keeping its time of day.
     */
    public static long getTimeByDay(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -day);
        return calendar.getTimeInMillis();
    }

    /**
     * Sets the hour on the reference date and clears minutes and below. The lenient Calendar turns
     * hour 24 into midnight of the next day, and negative hours move back into the previous day.
     */
    public static long getTimeByHour(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
