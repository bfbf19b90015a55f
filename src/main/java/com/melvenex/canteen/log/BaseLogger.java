/*
 * Implements every shorthand by building a Loggable and passing it to log. log filters by level,
 * stamps the app version, and only then calls the subclass's logLevel. level and appVersion are
 * volatile, so a setter called on one thread is seen by logging on another.
 */
package com.melvenex.canteen.log;

/**
 * Builds a Loggable for each call and hands entries at or above the level to logLevel.
 */
public abstract class BaseLogger implements Logger {

    private volatile Level level = Level.VERBOSE;
    private volatile String appVersion;

    public void setLevel(Level level) {
        // Null is ignored, so level is never null and log can always compare ordinals.
        if (level != null) {
            this.level = level;
        }
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public abstract void logLevel(Loggable content);

    @Override
    public void log(Loggable loggable) {
        // Compares enum ordinals. With level WARN, an INFO entry (1 < 2) is dropped and an ERROR
        // entry passes.
        if (loggable.level.ordinal() >= level.ordinal()) {
            // Only a missing version is filled in. The first logger that passes an entry stamps
            // it, and later loggers keep that stamp.
            if (loggable.appVersion == null) {
                loggable.appVersion = appVersion;
            }
            logLevel(loggable);
        }
    }

    @Override
    public void v(String message) {
        log(new Loggable(Level.VERBOSE, message, null));
    }

    @Override
    public void v(String message, boolean enabled) {
        if (enabled) {
            v(message);
        }
    }

    @Override
    public void i(String message) {
        log(new Loggable(Level.INFO, message, null));
    }

    @Override
    public void w(String message) {
        log(new Loggable(Level.WARN, message, null));
    }

    @Override
    public void w(Throwable throwable) {
        log(new Loggable(Level.WARN, null, throwable));
    }

    @Override
    public void e(String message) {
        log(new Loggable(Level.ERROR, message, null));
    }

    @Override
    public void e(Throwable throwable) {
        log(new Loggable(Level.ERROR, null, throwable));
    }
}
