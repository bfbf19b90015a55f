// Stand-in for the JPush client's JPushInterface (not served here): only the members this app calls.
// No push server can be reached from this host: init connects to nothing, and the push service, never stopped,
// has nothing to resume.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    /**
     * The intent the push client delivers a received notification message with, and its extras.
     */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
    }

    public static boolean isPushStopped(Context context) {
        // Always false in this stub, so resumePush is never needed here; in the JPush client this
        // returns true once stopPush has been called.
        return false;
    }

    public static void resumePush(Context context) {
    }
}
