/*
 * Pins TimeUtil's and DateUtil's date arithmetic against dates built in the JVM's default zone.
 * Every expected value comes from the local at helper, so the assertions hold in any zone. The
 * tests cover signed day and hour differences between two dates, the start and end of a week,
 * month and year, and the conversion of minutes of the day to clock text and duration words.
 */
package com.belvovio.smart_logistics.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/**
 * The date rules the attendance, overtime, inspection, meeting and shuttle screens compute with.
 */
public class TimeUtilTest {

    @Test
    public void leaveLengthsCountCalendarDaysAndTenthsOfAnHourSignedByOrder() {
        // VacateApplyPiece refuses a negative day span and an hour span of 0 or less.
        Date tenthEvening = at(2024, 5, 10, 18, 0);
        Date twelfthMorning = at(2024, 5, 12, 8, 0);
        // Only 38 hours lie between these two dates, yet the result is 2, because whole calendar
        // days are counted and the time of day is not.
        assertEquals(2, TimeUtil.getDaySub(tenthEvening, twelfthMorning));
        // A span of 15 hours on the same date gives 0 for the same reason.
        assertEquals(0, TimeUtil.getDaySub(twelfthMorning, at(2024, 5, 12, 23, 0)));
        assertEquals(-2, TimeUtil.getDaySub(twelfthMorning, tenthEvening));

        Date nine = at(2024, 5, 10, 9, 0);
        // 90 minutes is returned as the text "1.5", with one decimal, and the sign follows the
        // order of the arguments.
        assertEquals("1.5", TimeUtil.getHourSub(nine, at(2024, 5, 10, 10, 30)));
        assertEquals("0.0", TimeUtil.getHourSub(nine, nine));
        assertEquals("-1.5", TimeUtil.getHourSub(at(2024, 5, 10, 10, 30), nine));
    }

    @Test
    public void weekMonthAndYearRangesCoverWholeDays() {
        // OvertimeApplyPiece: Monday of this week 00:00:00 to six days later 23:59:59; a Sunday
        // belongs to the week that began the Monday before.
        Date monday = TimeUtil.getFirstDayOfWeek(at(2024, 3, 17, 15, 0));
        // 17 March 2024 is a Sunday, so the week it belongs to starts on Monday 11 March.
        assertEquals("2024-03-11 00:00:00", TimeUtil.stampToDateTimeStr(monday.getTime()));
        String weekEnd = DateUtil.dateByAddingDays(TimeUtil.dateFormat(monday, "yyyy-MM-dd"), 6) + " 23:59:59";
        // weekEnd is "2024-03-17 23:59:59". The expected stamp adds 59 seconds to 23:59 because
        // the helper leaves seconds at zero.
        assertEquals(at(2024, 3, 17, 23, 59).getTime() + 59_000, TimeUtil.stringToDateTime(weekEnd).getTime());
        // The range runs past the leap day: 27 February plus 3 days gives 1 March, not 2 March.
        assertEquals("2024-03-01", DateUtil.dateByAddingDays("2024-02-27", 3));

        // The attendance calendars pass 1-based months; the leap February ends on the 29th.
        assertEquals("2024-02-01 00:00:00",
                TimeUtil.stampToDateTimeStr(TimeUtil.getSupportBeginDayofMonth(2024, 2).getTime()));
        // A month's end is the last millisecond before the next month begins, here one millisecond
        // before 1 March 00:00.
        assertEquals(at(2024, 3, 1, 0, 0).getTime() - 1, TimeUtil.getSupportEndDayofMonth(2024, 2).getTime());
        assertEquals(at(2025, 1, 1, 0, 0).getTime() - 1, TimeUtil.getEndDayOfYear(at(2024, 7, 4, 12, 0)).getTime());
    }

    @Test
    public void minutesOfTheDayAndDurationsReadAsClockTimesAndWords() {
        // 570 minutes is 9 × 60 + 30, so it reads 09:30. Single digits are zero-padded, as "00:05"
        // shows.
        assertEquals("09:30", TimeUtil.minutesToHHmm(570));
        assertEquals("00:05", TimeUtil.minutesToHHmm(5));
        assertEquals(1050, TimeUtil.hhmmToMinute("17:30"));
        // makeDate keeps the date 2024-05-10 and replaces the time of day 18:45 with the 570
        // minutes, which gives 09:30.
        assertEquals("2024-05-10 09:30", TimeUtil.stampToDateTimeNoSec(DateUtil.makeDate(at(2024, 5, 10, 18, 45), 570).getTime()));

        // The shuttle bus list: "报名截止：发车前" + the duration.
        assertEquals("1小时30分钟", TimeUtil.minutesToDateStr(90));
        // 1440 minutes is a whole day, so no hour or minute part is added.
        assertEquals("1天", TimeUtil.minutesToDateStr(1440));
        assertEquals("0分钟", TimeUtil.minutesToDateStr(0));
        // A zero stamp is shown as "--" rather than formatted as a date.
        assertEquals("--", TimeUtil.stampToDateStr(0));
    }

    /**
     * Takes a 1-based month and subtracts one for Calendar. clear() first zeroes the seconds and
     * milliseconds, so two dates built here compare exactly.
     */
    private static Date at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }
}
