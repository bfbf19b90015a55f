package com.belvovio.smart_logistics.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the whole resulting text is a number within [min, max]; an empty
 * field is allowed.
 */
public class InputFilterMinMax implements InputFilter {

    private final float min;
    private final float max;

    public InputFilterMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) return null;
        try {
            float value = Float.parseFloat(result);
            if (value >= min && value <= max) return null;
        } catch (NumberFormatException ignored) {
        }
        return dest.subSequence(dstart, dend);
    }
}
