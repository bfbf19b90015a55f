/*
 * Entry point for picking a day: it wraps the request in a CalendarPiece and adds it to the
 * caller's box.
 */
package com.syvotro.android.calendar;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;

import java.util.Date;

/**
 * Lets the user pick a day.
 */
public class Calendars {

    private static final Calendars instance = new Calendars();

    private Calendars() {
    }

    public static Calendars getInstance() {
        return instance;
    }

    /**
     * Shows a day picker in the box, opened on the date (today when null), offering the days from
     * yearRange years before it to yearRange years after it. The callback gets the day confirmed;
     * back closes the picker without a call.
     *
     * @param title shown above the picker; none when null
     */
    public void show(String title, Date date, int yearRange, Box<GuiPiece> box, CalendarCallback callback) {
        // A null date opens the picker on today, with the year window counted from now.
        box.add(new CalendarPiece(title, date != null ? date : new Date(), yearRange, callback));
    }
}
