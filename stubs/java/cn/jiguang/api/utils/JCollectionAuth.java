// Stand-in for the JPush client's JCollectionAuth (not served here): only the members this app calls.
// The push client collects nothing on this host, so the consent has nothing to switch.
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean auth) {
    }
}
