// Stand-in for the VPN SDK's PLog (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira;

import com.garvira.comm.SPLog;

/**
 * Static shortcut to the SDK's own SPLog with the default tag.
 */
public final class PLog {
    private static final SPLog LOG = SPLog.getLog(null);

    private PLog() {
    }

    public static void v(String msg, Object... args) {
        LOG.v(msg, args);
    }

    public static void v(Throwable tr) {
        LOG.v(tr);
    }

    public static void i(String msg, Object... args) {
        LOG.i(msg, args);
    }

    public static void i(Throwable tr) {
        LOG.i(tr);
    }
}
