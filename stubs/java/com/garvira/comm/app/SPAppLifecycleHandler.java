// Stand-in for the VPN SDK's SPAppLifecycleHandler (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.app;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the activity on top and the listeners told when the app comes to the front or leaves it.
 */
public final class SPAppLifecycleHandler {
    public interface OnAppActivateListener {
        void onAppEnterForeround(Activity act);

        void onAppEnterBackground(Context context);
    }

    public static Activity topActivity;

    private static final CopyOnWriteArrayList<OnAppActivateListener> LISTENERS = new CopyOnWriteArrayList<>();

    private SPAppLifecycleHandler() {
    }

    public static void addActivateListener(OnAppActivateListener listener) {
        LISTENERS.addIfAbsent(listener);
    }

    public static void removeActivateListener(OnAppActivateListener listener) {
        LISTENERS.remove(listener);
    }
}
