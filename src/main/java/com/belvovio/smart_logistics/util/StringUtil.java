package com.belvovio.smart_logistics.util;

import android.text.TextUtils;

public class StringUtil {

    /** Joins the items with commas: {"1", "3"} gives "1,3". */
    public static String convertArrayToString(String[] items) {
        return TextUtils.join(",", items);
    }
}
