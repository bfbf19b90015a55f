/*
 * Still runs BaseLogger's level check and version stamp, then discards the entry.
 */
package com.melvenex.canteen.log;

/**
 * Drops every entry.
 */
public class StubLogger extends BaseLogger {

    @Override
    public void logLevel(Loggable content) {
    }
}
