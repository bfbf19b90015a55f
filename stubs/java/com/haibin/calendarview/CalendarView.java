// Stand-in for the CalendarView library's CalendarView (not served here): only the members this app calls.
// A month grid (weeks from Sunday) with the days of the scheme map marked by a dot of their colour. A tap selects a
// day; a horizontal fling, scrollToCalendar or scrollToCurrent moves to another month. The listeners hear of each
// selection (isClick only for taps) and each change of month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range, so it never calls onCalendarOutOfRange, unlike
         * CalendarView, which does for a day outside its range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final TextView[] cells = new TextView[42];
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final Calendar today = new Calendar();
    private final GestureDetector gestures;
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        addView(row("日一二三四五六".split(""), null));
        for (int week = 0; week < 6; week++) {
            addView(row(new String[7], week));
        }
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    int month = shownYear * 12 + shownMonth - 1 + (velocityX < 0 ? 1 : -1);
                    select(day(month / 12, month % 12 + 1, 1), false);
                    return true;
                }
                return false;
            }
        });
        select(day(today.getYear(), today.getMonth(), today.getDay()), false);
    }

    private LinearLayout row(String[] texts, Integer week) {
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < 7; i++) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            cell.setPadding(0, pad, 0, pad);
            cell.setText(texts[i]);
            if (week != null) {
                final int index = week * 7 + i;
                cells[index] = cell;
                cell.setOnClickListener(v -> {
                    Calendar day = (Calendar) v.getTag();
                    if (day != null) {
                        select(day, true);
                    }
                });
            }
            row.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private void select(Calendar day, boolean isClick) {
        boolean monthChanged = day.getYear() != shownYear || day.getMonth() != shownMonth;
        selected = day;
        shownYear = day.getYear();
        shownMonth = day.getMonth();
        render();
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    private void render() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int number = i - offset + 1;
            if (number < 1 || number > days) {
                cell.setTag(null);
                cell.setText("");
                cell.setBackground(null);
                cell.setCompoundDrawables(null, null, null, null);
                continue;
            }
            Calendar day = day(shownYear, shownMonth, number);
            cell.setTag(day);
            cell.setText(String.valueOf(number));
            cell.setTypeface(null, day.toString().equals(today.toString()) ? Typeface.BOLD : Typeface.NORMAL);
            boolean isSelected = day.toString().equals(selected.toString());
            cell.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
            if (isSelected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(0xFF3F7FFF);
                cell.setBackground(circle);
            } else {
                cell.setBackground(null);
            }
            Calendar scheme = schemes.get(day.toString());
            GradientDrawable dot = null;
            if (scheme != null) {
                dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(scheme.getSchemeColor());
                dot.setBounds(0, 0, (int) (5 * density), (int) (5 * density));
            }
            cell.setCompoundDrawables(null, null, null, dot);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestures.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /**
     * Marks the days of the map, keyed by Calendar.toString().
     */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.clear();
        schemes.putAll(map);
        render();
    }

    /**
     * smoothScroll is ignored here and in scrollToCurrent, so the month changes at once, unlike
     * CalendarView, which animates the move when it is true.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        select(day(year, month, day), false);
    }

    public void scrollToCurrent(boolean smoothScroll) {
        select(day(today.getYear(), today.getMonth(), today.getDay()), false);
    }

    /**
     * The new listener hears of the day selected now at once.
     */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }
}
