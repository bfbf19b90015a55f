/*
 * Shows a short toast on the main thread, running at once when already there and otherwise posting
 * to a main-looper handler.
 */
package com.syvotro.android.block;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.melvenex.canteen.activity.singleton.Activities;

/**
 * Short toasts over the current activity, from any thread.
 */
public class Toasts {

    private static final Toasts instance = new Toasts();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Toasts() {
    }

    public static Toasts getInstance() {
        return instance;
    }

    public void show(final String message) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // The context is looked up when the runnable runs, not when show is called; with
                // no current context the message is dropped.
                Context context = Activities.getInstance().getContext();
                if (context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }
}
