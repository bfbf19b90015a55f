package com.belvovio.smart_logistics.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date and time conversions in the default time zone. Stamps are epoch milliseconds; a zero stamp
 * is shown as "--". Times of day given as minutes count from midnight, so 570 is 09:30.
 */
public class TimeUtil {

    private static final String EMPTY_VALUE = "--";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String dateFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** yyyy-MM-dd */
    public static String stampToDateStr(long stamp) {
        return formatStamp(stamp, "yyyy-MM-dd");
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String stampToDateTimeStr(long stamp) {
        return formatStamp(stamp, "yyyy-MM-dd HH:mm:ss");
    }

    /** yyyy-MM-dd HH:mm */
    public static String stampToDateTimeNoSec(long stamp) {
        return formatStamp(stamp, "yyyy-MM-dd HH:mm");
    }

    /** HH:mm */
    public static String stampToTimeNoSec(long stamp) {
        return formatStamp(stamp, "HH:mm");
    }

    private static String formatStamp(long stamp, String pattern) {
        if (stamp == 0) return EMPTY_VALUE;
        return dateFormat(new Date(stamp), pattern);
    }

    /** Parses yyyy-MM-dd; empty text or text in another form gives the current time. */
    public static Date stringToDate(String text) {
        return parse(text, "yyyy-MM-dd");
    }

    /** Parses yyyy-MM-dd HH:mm:ss; empty text or text in another form gives the current time. */
    public static Date stringToDateTime(String text) {
        return parse(text, "yyyy-MM-dd HH:mm:ss");
    }

    /** Parses HH:mm; empty text or text in another form gives the current time. */
    public static Date stringToHHmm(String text) {
        return parse(text, "HH:mm");
    }

    // The callers use the result at once (a picker opens at it before anything was chosen), so
    // there is always a date.
    private static Date parse(String text, String pattern) {
        if (text == null) return new Date();
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** 570 gives "09:30". */
    public static String minutesToHHmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** "09:30" gives 570. */
    public static int hhmmToMinute(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Today at the given minute of the day, seconds cleared. */
    public static Date minutesToDate(int minutes) {
        Calendar calendar = startOfDay(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        return calendar.getTime();
    }

    /** A length of time in words: 90 gives "1小时30分钟", 1500 gives "1天1小时". */
    public static String minutesToDateStr(int minutes) {
        int days = minutes / (24 * 60);
        int hours = minutes % (24 * 60) / 60;
        int rest = minutes % 60;
        StringBuilder builder = new StringBuilder();
        if (days > 0) builder.append(days).append("天");
        if (hours > 0) builder.append(hours).append("小时");
        if (rest > 0 || builder.length() == 0) builder.append(rest).append("分钟");
        return builder.toString();
    }

    /** Calendar days from start to end, times of day ignored: the 10th to the 12th gives 2. */
    public static long getDaySub(Date start, Date end) {
        long from = startOfDay(start).getTimeInMillis();
        long to = startOfDay(end).getTimeInMillis();
        return Math.round((to - from) / (double) DAY_MILLIS);
    }

    /** Hours from start to end with one decimal, e.g. "1.5"; negative when end is earlier. */
    public static String getHourSub(Date start, Date end) {
        return BigDecimal.valueOf(end.getTime() - start.getTime())
                .divide(BigDecimal.valueOf(60L * 60 * 1000), 1, RoundingMode.HALF_UP)
                .toPlainString();
    }

    public static Date offsetDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** Monday 00:00 of the week holding the date. */
    public static Date getFirstDayOfWeek(Date date) {
        Calendar calendar = startOfDay(date);
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
        return calendar.getTime();
    }

    public static Date getFirstDayOfMonth(Date date) {
        Calendar calendar = startOfDay(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /** The last day of the month, at 23:59:59.999. */
    public static Date getEndDayOfMonth(Date date) {
        Calendar calendar = startOfDay(getFirstDayOfMonth(date));
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    /** month counts from 1. */
    public static Date getSupportBeginDayofMonth(int year, int month) {
        Calendar calendar = startOfDay(new Date());
        calendar.set(year, month - 1, 1);
        return calendar.getTime();
    }

    /** The last day of the month (counted from 1), at 23:59:59.999. */
    public static Date getSupportEndDayofMonth(int year, int month) {
        return getEndDayOfMonth(getSupportBeginDayofMonth(year, month));
    }

    public static Date getFirstDayOfYear(Date date) {
        Calendar calendar = startOfDay(date);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    public static Date getFirstDayOfYear(int year) {
        return getSupportBeginDayofMonth(year, 1);
    }

    /** 31 December at 23:59:59.999. */
    public static Date getEndDayOfYear(Date date) {
        Calendar calendar = startOfDay(getFirstDayOfYear(date));
        calendar.add(Calendar.YEAR, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    public static Date getLastDayOfYear(int year) {
        return getEndDayOfYear(getFirstDayOfYear(year));
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
