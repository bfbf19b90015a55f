/*
 * Builds the day-picker panel in code: an optional title, a DatePicker limited to a window of
 * years around the starting date, and an OK button, all centered on a full-size frame. It sits
 * over a translucent backdrop and, being non-exclusive, leaves the pieces below shown. Confirming
 * removes the piece and then reports the chosen day.
 */
package com.syvotro.android.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;

import java.util.Calendar;
import java.util.Date;

/**
 * The day picker Calendars shows: a title, a DatePicker and a confirm button.
 */
class CalendarPiece extends GuiPiece {

    private final String title;

    private final Date date;

    private final int yearRange;

    private final CalendarCallback callback;

    CalendarPiece(String title, Date date, int yearRange, CalendarCallback callback) {
        this.title = title;
        this.date = date;
        this.yearRange = yearRange;
        this.callback = callback;
    }

    @Override
    public int layout() {
        return 0;
    }

    @Override
    protected View createView(ViewGroup parent, Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            panel.addView(titleView);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final DatePicker picker = new DatePicker(context);
        Calendar min = (Calendar) calendar.clone();
        // The bounds come from clones, so the starting date itself stays unchanged. With yearRange
        // 2, the picker spans two years before to two years after that date, at the same time of
        // day.
        min.add(Calendar.YEAR, -yearRange);
        Calendar max = (Calendar) calendar.clone();
        max.add(Calendar.YEAR, yearRange);
        picker.setMinDate(min.getTimeInMillis());
        picker.setMaxDate(max.getTimeInMillis());
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        panel.addView(picker);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            // clear() zeroes the time fields, so the reported day is at midnight local time rather
            // than at the current clock time.
            picked.clear();
            picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            // The piece is removed before the callback runs, so the picker is already out of its
            // box when the callback is told.
            remove();
            callback.onDatePicked(picked.getTime());
        });
        panel.addView(confirm);
        FrameLayout root = new FrameLayout(context);
        // The full-size frame lets the panel be centered over the backdrop.
        root.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(panel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public BackgroundType getBackgroundType(GuiBox box) {
        return BackgroundType.Translucent;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
