package com.belvovio.smart_logistics.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps a money field to digits with at most one point and two decimals.
 */
public class MoneyInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("^\\d*(\\.\\d{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return MONEY.matcher(result).matches() ? null : dest.subSequence(dstart, dend);
    }
}
