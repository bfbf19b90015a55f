/*
 * Static helpers that build a toast and show it at once; they differ only in how long it stays
 * and, for error codes, in how the text is built.
 */
package com.belvovio.smart_logistics.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastUtil {

    public static void showNormalToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * This uses the same short duration and the same default toast as showNormalToast, so nothing
     * here makes the toast smaller.
     */
    public static void showSmallToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A warning the user should not miss, so it stays longer. */
    public static void showAlertToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Reports a route search that ended with the given error code. */
    public static void showerror(Context context, int errorCode) {
        // The message is a fixed prefix with the integer code appended by string concatenation, so
        // a code of 404 shows the prefix followed by 404.
        Toast.makeText(context, "查询失败，错误码：" + errorCode, Toast.LENGTH_SHORT).show();
    }
}
