/*
 * Formats log times and parses day-folder names with fixed patterns, in the Chinese locale and the
 * default time zone.
 */
package com.melvenex.canteen.log.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogTimeFormatUtil {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private LogTimeFormatUtil() {
    }

    public static String format(long time) {
        // A new SimpleDateFormat is made on every call because the class holds mutable state and
        // is not thread-safe.
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date(time));
    }

    /**
     * Parses "yyyy-MM-dd"; anything else gives null.
     */
    public static Date parseDayFolder(String day) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.CHINA);
        // Strict parsing: a month 13 or a February 30 gives null instead of rolling over into the
        // next month.
        format.setLenient(false);
        try {
            return format.parse(day);
        } catch (ParseException e) {
            return null;
        }
    }
}
