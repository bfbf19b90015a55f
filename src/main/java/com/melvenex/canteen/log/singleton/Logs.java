/*
 * Singleton fan-out logger. Its own log filters and stamps an entry, then logLevel posts it to the
 * log executor. There every registered logger receives it through its own log, which applies that
 * logger's level as well. loggers is a CopyOnWriteArrayList, so add may run while the executor is
 * iterating.
 */
package com.melvenex.canteen.log.singleton;

import android.content.Context;

import com.melvenex.canteen.console_log.ConsoleLogger;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.BaseLogger;
import com.melvenex.canteen.log.Level;
import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide logger. Each entry goes to every added logger, in order, on the single log thread,
 * so callers never wait for a file write. Logcat is always one of the loggers.
 */
public class Logs extends BaseLogger {

    private static final Logs instance = new Logs();

    private final List<Logger> loggers = new CopyOnWriteArrayList<>();
    /**
     * Kept apart from BaseLogger's private copy so that add can pass it to loggers added after
     * init. Loggers added before init get null.
     */
    private volatile String appVersion;

    private Logs() {
        loggers.add(new ConsoleLogger());
    }

    public static Logs get() {
        return instance;
    }

    public void init(Context context, String appVersion) {
        this.appVersion = appVersion;
        setAppVersion(appVersion);
    }

    public void add(Logger logger) {
        if (logger == null) {
            return;
        }
        if (logger instanceof BaseLogger) {
            ((BaseLogger) logger).setAppVersion(appVersion);
        }
        loggers.add(logger);
    }

    public void i(String tag, String message) {
        i(tag + ": " + message);
    }

    /**
     * Writes a throwable with its stack trace.
     */
    public void write(Throwable throwable) {
        log(new Loggable(Level.ERROR, null, throwable));
    }

    /**
     * Writes one line of text.
     */
    public void writeLine(String line) {
        log(new Loggable(Level.INFO, line, null));
    }

    @Override
    public void logLevel(final Loggable content) {
        // The same Loggable object reaches every logger in list order. A logger that fills in a
        // missing appVersion changes it for the loggers after it.
        ExecutorProvider.getInstance().logExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (Logger logger : loggers) {
                    logger.log(content);
                }
            }
        });
    }
}
