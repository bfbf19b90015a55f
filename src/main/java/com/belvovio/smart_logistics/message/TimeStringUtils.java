/*
 * Turns a millisecond stamp into a short display string by comparing its calendar year and day of
 * year with the current moment in the default time zone.
 */
package com.belvovio.smart_logistics.message;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formats a message time the way chat lists do: the time alone for today, "昨天" and the time for
 * yesterday, month and day for this year, the full date for older ones.
 */
public class TimeStringUtils {

    public static String getNewChatTime(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        String time = format("HH:mm", timeMillis);
        // Year is checked first, so a stamp from 31 December seen on 1 January gets the full date,
        // not 昨天.
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd", timeMillis) + " " + time;
        }
        // Day-of-year difference. A future stamp gives a negative value and falls through to the
        // month-day form.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return time;
        } else if (days == 1) {
            return "昨天 " + time;
        }
        return format("MM-dd", timeMillis) + " " + time;
    }

    private static String format(String pattern, long timeMillis) {
        // A new SimpleDateFormat is made on every call, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(timeMillis);
    }
}
