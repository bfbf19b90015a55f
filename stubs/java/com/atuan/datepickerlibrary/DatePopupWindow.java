// Stand-in for the DatePickerLibrary's DatePopupWindow (not served here): only the members this app calls.
// A popup at the bottom of the screen listing the twelve months up to the given date's month (group 0 the oldest;
// children are the days, 0 for the 1st). The first tap picks the start day, the next tap on or after it the end day;
// "确定" hands both (yyyy-MM-dd, an unpicked end being the start) and their group and child indexes to the listener.
package com.atuan.datepickerlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builder collects the date, the earlier range, the bold flag and the listener, and builder()
 * constructs the popup and shows it at once. The constructor lays out twelve month grids and tags
 * each day cell with its group and child. pick() updates the four selection fields, ordering days
 * by group * 100 + child, and render() then repaints the hint and every cell. confirm() does
 * nothing until a start day is picked, and otherwise calls the listener and dismisses.
 */
public class DatePopupWindow extends PopupWindow {

    public interface DateOnClickListener {
        void getDate(String startDate, String endDate, int startGroupPosition, int startChildPosition,
                     int endGroupPosition, int endChildPosition);
    }

    private static final int MONTHS = 12;
    private final Builder builder;
    private final Calendar firstMonth = Calendar.getInstance();
    private final List<TextView> dayViews = new ArrayList<>();
    private final TextView hint;
    private int startGroup;
    private int startChild;
    private int endGroup;
    private int endChild;

    private DatePopupWindow(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        startGroup = builder.startGroup;
        startChild = builder.startChild;
        endGroup = builder.endGroup;
        endChild = builder.endChild;
        firstMonth.setTime(builder.date);
        firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        firstMonth.add(Calendar.MONTH, 1 - MONTHS);
        Activity activity = builder.activity;
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        hint = new TextView(activity);
        hint.setPadding(pad, pad, pad, pad);
        bar.addView(hint, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView confirm = new TextView(activity);
        confirm.setText("确定");
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(v -> confirm());
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout months = new LinearLayout(activity);
        months.setOrientation(LinearLayout.VERTICAL);
        Calendar today = Calendar.getInstance();
        today.setTime(builder.date);
        for (int group = 0; group < MONTHS; group++) {
            Calendar month = month(group);
            TextView title = new TextView(activity);
            title.setText(String.format(Locale.CHINA, "%d年%d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
            title.setPadding(pad, pad, pad, pad / 2);
            title.setTypeface(null, Typeface.BOLD);
            months.addView(title);
            GridLayout grid = new GridLayout(activity);
            grid.setColumnCount(7);
            int offset = month.get(Calendar.DAY_OF_WEEK) - 1;
            for (int i = 0; i < offset; i++) {
                grid.addView(cell(activity, pad), cellParams());
            }
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int child = 0; child < days; child++) {
                TextView cell = cell(activity, pad);
                cell.setText(String.valueOf(child + 1));
                boolean isToday = builder.initDay && month.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && month.get(Calendar.MONTH) == today.get(Calendar.MONTH) && child + 1 == today.get(Calendar.DAY_OF_MONTH);
                cell.setTypeface(null, isToday ? Typeface.BOLD : Typeface.NORMAL);
                final int g = group;
                final int c = child;
                cell.setTag(new int[]{group, child});
                cell.setOnClickListener(v -> pick(g, c));
                dayViews.add(cell);
                grid.addView(cell, cellParams());
            }
            months.addView(grid);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(months);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().heightPixels * 3 / 5));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        render();
    }

    private static TextView cell(Activity activity, int pad) {
        TextView cell = new TextView(activity);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, pad / 2, 0, pad / 2);
        return cell;
    }

    private static GridLayout.LayoutParams cellParams() {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        return params;
    }

    private Calendar month(int group) {
        Calendar month = (Calendar) firstMonth.clone();
        month.add(Calendar.MONTH, group);
        return month;
    }

    private long key(int group, int child) {
        return group * 100L + child;
    }

    private void pick(int group, int child) {
        if (startGroup < 0 || endGroup >= 0 || key(group, child) < key(startGroup, startChild)) {
            startGroup = group;
            startChild = child;
            endGroup = -1;
            endChild = -1;
        } else {
            endGroup = group;
            endChild = child;
        }
        render();
    }

    private void render() {
        hint.setText(startGroup < 0 ? "请选择开始日期" : endGroup < 0 ? "请选择结束日期" : format(startGroup, startChild) + " 至 " + format(endGroup, endChild));
        for (TextView cell : dayViews) {
            int[] position = (int[]) cell.getTag();
            long key = key(position[0], position[1]);
            boolean start = startGroup >= 0 && key == key(startGroup, startChild);
            boolean end = endGroup >= 0 && key == key(endGroup, endChild);
            boolean between = startGroup >= 0 && endGroup >= 0 && key > key(startGroup, startChild) && key < key(endGroup, endChild);
            cell.setBackgroundColor(start || end ? 0xFF3F7FFF : between ? 0xFFD6E4FF : Color.TRANSPARENT);
            cell.setTextColor(start || end ? Color.WHITE : Color.BLACK);
        }
    }

    private String format(int group, int child) {
        Calendar month = month(group);
        return String.format(Locale.US, "%04d-%02d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, child + 1);
    }

    private void confirm() {
        if (startGroup < 0) {
            return;
        }
        if (endGroup < 0) {
            endGroup = startGroup;
            endChild = startChild;
        }
        if (builder.listener != null) {
            builder.listener.getDate(format(startGroup, startChild), format(endGroup, endChild),
                    startGroup, startChild, endGroup, endChild);
        }
        dismiss();
    }

    public static class Builder {

        private final Activity activity;
        private final Date date;
        private final View parentView;
        private int startGroup = -1;
        private int startChild = -1;
        private int endGroup = -1;
        private int endChild = -1;
        private boolean initDay;
        private DateOnClickListener listener;

        /**
         * The popup shows the months up to date's month, at the bottom of parentView's window.
         */
        public Builder(Activity activity, Date date, View parentView) {
            this.activity = activity;
            this.date = date;
            this.parentView = parentView;
        }

        /**
         * The range picked before (group and child indexes; -1 for none).
         */
        public Builder setInitSelect(int startGroup, int startChild, int endGroup, int endChild) {
            this.startGroup = startGroup;
            this.startChild = startChild;
            this.endGroup = endGroup;
            this.endChild = endChild;
            return this;
        }

        /**
         * Whether the given date is marked (bold) in the month list.
         */
        public Builder setInitDay(boolean initDay) {
            this.initDay = initDay;
            return this;
        }

        public Builder setDateOnClickListener(DateOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds the popup and shows it.
         */
        public DatePopupWindow builder() {
            DatePopupWindow window = new DatePopupWindow(this);
            window.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            return window;
        }
    }
}
