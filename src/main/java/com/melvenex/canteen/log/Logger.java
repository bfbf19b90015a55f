/*
 * Logging contract: one shorthand per level for text or throwables, plus log for a ready-built
 * Loggable. BaseLogger implements all of them on top of log.
 */
package com.melvenex.canteen.log;

public interface Logger {

    void v(String message);

    /**
     * @param enabled false drops the entry
     */
    void v(String message, boolean enabled);

    void i(String message);

    void w(String message);

    void w(Throwable throwable);

    void e(String message);

    void e(Throwable throwable);

    void log(Loggable loggable);
}
