// Stand-in for the VPN SDK's SPUniqueIDProtection (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.secid.uniq;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the failed checks of a protected request.
 */
public final class SPUniqueIDProtection {
    /**
     * The result value for a failed check.
     */
    public static final int RESULT_FAILED = 1;

    private static final Map<Long, Integer> FAILURES = new HashMap<>();

    private SPUniqueIDProtection() {
    }

    /**
     * Records one result of request reqID; true once it has failed maxFailures times, e.g. on the
     * third failure with maxFailures 3, and the count then starts over.
     */
    public static synchronized boolean onProtectResult(long reqID, int result, int maxFailures) {
        if (result != RESULT_FAILED) {
            FAILURES.remove(reqID);
            return false;
        }
        int failures = FAILURES.containsKey(reqID) ? FAILURES.get(reqID) + 1 : 1;
        if (failures >= maxFailures) {
            FAILURES.remove(reqID);
            return true;
        }
        FAILURES.put(reqID, failures);
        return false;
    }
}
