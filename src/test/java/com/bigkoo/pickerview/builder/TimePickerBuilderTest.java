package com.bigkoo.pickerview.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A date-and-time picker as the attendance forms build it (a range, year to minute wheels, the
 * form's date preset): confirm hands the wheels' date to the form's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerBuilderTest {

    @Test
    public void confirmHandsTheTurnedWheelsDateToTheListenerKeptInsideTheRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Date> chosen = new AtomicReference<>();
        Calendar end = at(2026, 12, 31, 23, 59);
        TimePickerView picker = new TimePickerBuilder(activity, (date, v) -> chosen.set(date))
                .setRangDate(at(2024, 1, 1, 0, 0), end)
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();

        picker.setDate(at(2025, 1, 31, 10, 30));
        picker.show();
        List<NumberPicker> wheels = find(activity.getWindow().getDecorView(), NumberPicker.class);
        turn(wheels.get(1), "2");
        turn(wheels.get(4), "45");
        confirm(activity);
        assertEquals(at(2025, 2, 28, 10, 45).getTime(), chosen.get());
        assertFalse(picker.isShowing());

        picker.setDate(at(2030, 6, 1, 8, 0));
        picker.show();
        confirm(activity);
        assertEquals(end.getTime(), chosen.get());
    }

    /** What a wheel does when the user enters a value in it and leaves it. */
    private static void turn(NumberPicker wheel, String value) {
        EditText input = find(wheel, EditText.class).get(0);
        input.setText(value);
        input.getOnFocusChangeListener().onFocusChange(input, false);
    }

    private static void confirm(Activity activity) {
        for (TextView view : find(activity.getWindow().getDecorView(), TextView.class)) {
            if ("确定".contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no confirm button");
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar;
    }
}
