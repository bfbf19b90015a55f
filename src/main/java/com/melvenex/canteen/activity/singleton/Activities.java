/*
 * Keeps a weak reference to the app's current activity plus the application context, both set by
 * init, and afterwards kept up to date by a lifecycle tracker that init registers on the
 * application only once. Created and resumed activities become current, and a destroyed activity
 * is cleared only while it is still the current one. getContext falls back to the application
 * context when no activity is alive, and startForResult launches through whichever activity is
 * current at the time of the call.
 */
package com.melvenex.canteen.activity.singleton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvenex.canteen.activity.ActivityRequestManager;
import com.melvenex.canteen.activity.ActivityResultReceiver;

import java.lang.ref.WeakReference;

/**
 * Knows the app's current activity. init(activity) is called once by the first activity (the
 * boilerplate activity's onCreate); from then on the activity last created or resumed is current.
 */
public class Activities {

    /**
     * Created eagerly, so getInstance needs no lock.
     */
    private static final Activities instance = new Activities();

    /**
     * Weak so this holder never keeps a finished activity alive; it starts empty, so getActivity
     * returns null before init.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    private Context applicationContext;
    /**
     * Makes later init calls register no further Tracker on the application.
     */
    private boolean tracking;

    private Activities() {
    }

    public static Activities getInstance() {
        return instance;
    }

    public synchronized void init(Activity activity) {
        // Set here rather than left to the Tracker, which is registered only now and so may
        // already have missed this activity's creation.
        current = new WeakReference<>(activity);
        applicationContext = activity.getApplicationContext();
        if (!tracking) {
            tracking = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Tracker());
        }
    }

    public synchronized Activity getActivity() {
        return current.get();
    }

    /**
     * The current activity, else the application context (null before init).
     */
    public synchronized Context getContext() {
        Activity activity = current.get();
        return activity != null ? activity : applicationContext;
    }

    /**
     * Starts the intent from the current activity; the receiver gets the result. Without an
     * activity nothing starts.
     */
    public void startForResult(Intent intent, int requestCode, ActivityResultReceiver receiver) {
        Activity activity = getActivity();
        if (activity != null) {
            new ActivityRequestManager(activity).startForResult(intent, requestCode, receiver);
        }
    }

    private synchronized void setCurrent(Activity activity) {
        current = new WeakReference<>(activity);
    }

    private synchronized void clearIfCurrent(Activity activity) {
        // Identity check: when activity B is resumed before A is destroyed, A's destroy must leave
        // B current.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    private class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setCurrent(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setCurrent(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            clearIfCurrent(activity);
        }
    }
}
