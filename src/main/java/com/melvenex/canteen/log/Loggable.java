/*
 * Time and thread name are captured in the constructor, on the caller's thread, so they stay
 * correct when the entry is written later on another thread. appVersion is the one mutable field
 * and is filled in by BaseLogger.log.
 */
package com.melvenex.canteen.log;

/**
 * One log entry: level, text or throwable, the time it was made and the thread that made it.
 */
public class Loggable {
    public final Level level;
    public final String message;
    public final Throwable throwable;
    public final long time;
    public final String threadName;
    public String appVersion;

    public Loggable(Level level, String message, Throwable throwable) {
        this.level = level;
        this.message = message;
        this.throwable = throwable;
        this.time = System.currentTimeMillis();
        this.threadName = Thread.currentThread().getName();
    }
}
