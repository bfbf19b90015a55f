// Stand-in for the Android-PickerView library's TimePickerView (not served here): only the members this app calls.
// Wheels for year, month, day, hour, minute and second (those setType turns on); the date they show stays inside
// the range of setRangDate (default 1900 to 2100). Fields without a wheel keep the value of setDate (default now).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final NumberPicker[] wheel = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options, "timepicker");
        start = options.startDate != null ? options.startDate : rangeEnd(1900, 0, 1);
        end = options.endDate != null ? options.endDate : rangeEnd(2100, 11, 31);
        for (int i = 0; i < 6; i++) {
            final int index = i;
            final String label = LABELS[i];
            wheel[i] = addWheel();
            wheel[i].setFormatter(value -> value + label);
            wheel[i].setVisibility(options.type.length > i && options.type[i] ? View.VISIBLE : View.GONE);
            wheel[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                int field = FIELDS[index];
                if (field == Calendar.DAY_OF_MONTH) {
                    current.set(field, newVal);
                } else {
                    current.set(Calendar.DAY_OF_MONTH, 1);
                    current.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                    int day = wheel[2].getValue();
                    current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                update();
            });
        }
        setDate(options.date);
    }

    private static Calendar rangeEnd(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    public void setDate(Calendar date) {
        current.setTimeInMillis(date != null ? date.getTimeInMillis() : System.currentTimeMillis());
        update();
    }

    private void update() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        int[] max = {end.get(Calendar.YEAR), 12, current.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] min = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        for (int i = 0; i < 6; i++) {
            wheel[i].setMinValue(min[i]);
            wheel[i].setMaxValue(max[i]);
            wheel[i].setValue(FIELDS[i] == Calendar.MONTH ? current.get(Calendar.MONTH) + 1 : current.get(FIELDS[i]));
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }
}
