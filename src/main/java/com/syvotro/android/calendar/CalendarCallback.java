/*
 * Callback receiving the day the user confirmed in the picker.
 */
package com.syvotro.android.calendar;

import java.util.Date;

public interface CalendarCallback {
    /**
     * @param date the day picked, at 00:00 local time
     */
    void onDatePicked(Date date);
}
