package com.belvovio.smart_logistics.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Today's date and its parts as text, day arithmetic on yyyy-MM-dd text, and meeting times kept
 * as minutes from midnight.
 */
public class DateUtil {

    private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /** Today as yyyy-MM-dd. */
    public static String geTodaysDate() {
        return TimeUtil.dateFormat(new Date(), "yyyy-MM-dd");
    }

    /** The current hour, "00" to "23". */
    public static String geTodaysDateByHour() {
        return TimeUtil.dateFormat(new Date(), "HH");
    }

    /** The current minute, "00" to "59". */
    public static String geTodaysDateByMinute() {
        return TimeUtil.dateFormat(new Date(), "mm");
    }

    /** Minutes since midnight now. */
    public static int getNowMinutes() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    public static String getYear(Date date) {
        return TimeUtil.dateFormat(date, "yyyy");
    }

    /** "01" to "12". */
    public static String getMonth(Date date) {
        return TimeUtil.dateFormat(date, "MM");
    }

    /** "2020-02-27" plus 3 days gives "2020-03-01". */
    public static String dateByAddingDays(String date, int days) {
        return TimeUtil.dateFormat(TimeUtil.offsetDays(TimeUtil.stringToDate(date), days), "yyyy-MM-dd");
    }

    /** 1 to 7 give Monday to Sunday; any other value gives an empty string. */
    public static String getWeekDateChineseByInt(int day) {
        return day >= 1 && day <= 7 ? WEEK_DAYS[day - 1] : "";
    }

    /**
     * The calendar day of date at the given minute of the day: 570 gives 09:30, seconds cleared.
     */
    public static Date makeDate(Date date, int minutes) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
