/*
 * Wraps Toast.makeText so that every toast is built on the application context rather than on the
 * context passed in.
 */
package com.belvovio.smart_logistics.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds toasts on the application context, so a toast outlives the screen that showed it.
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
