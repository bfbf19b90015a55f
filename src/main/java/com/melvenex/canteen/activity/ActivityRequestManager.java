/*
 * Wraps one Activity and passes startForResult on to the RequestFragment attached to it, so
 * results reach the given receiver rather than the activity. A call made off the main thread is
 * posted to the main looper, since fragment transactions and activity starts belong there; on the
 * main thread the start runs at once.
 */
package com.melvenex.canteen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts activities for a result from one activity and hands each result to the receiver given
 * with its request code. May be called from any thread; the start runs on the main thread.
 */
public class ActivityRequestManager {

    private final Activity activity;

    public ActivityRequestManager(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void startForResult(final Intent intent, final int requestCode, final ActivityResultReceiver receiver) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                RequestFragment.of(activity).startForResult(intent, requestCode, receiver);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
    }
}
