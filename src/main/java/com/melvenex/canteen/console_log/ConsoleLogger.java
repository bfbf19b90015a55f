/*
 * Maps each entry's level to the matching logcat call under one fixed tag, passing the entry's
 * throwable along.
 */
package com.melvenex.canteen.console_log;

import android.util.Log;

import com.melvenex.canteen.log.BaseLogger;
import com.melvenex.canteen.log.Loggable;

/**
 * Writes entries to logcat.
 */
public class ConsoleLogger extends BaseLogger {

    private static final String TAG = "Logs";

    @Override
    public void logLevel(Loggable content) {
        // A null message is logged as empty text.
        String message = content.message == null ? "" : content.message;
        switch (content.level) {
            case VERBOSE:
                Log.v(TAG, message, content.throwable);
                break;
            case INFO:
                Log.i(TAG, message, content.throwable);
                break;
            case WARN:
                Log.w(TAG, message, content.throwable);
                break;
            // Every level not listed above, including any error level, is logged with Log.e.
            default:
                Log.e(TAG, message, content.throwable);
                break;
        }
    }
}
