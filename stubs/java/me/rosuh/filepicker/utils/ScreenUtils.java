// Stand-in for the AndroidFilePicker library's ScreenUtils (not served here): only the members this app calls.
package me.rosuh.filepicker.utils;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidthInPixel(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
