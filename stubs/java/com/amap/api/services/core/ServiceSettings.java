// Stand-in for the AMap search SDK's ServiceSettings (not served here): only the members this app calls.
// The stand-in route search sends nothing anywhere, so the privacy consent has nothing to switch.
package com.amap.api.services.core;

import android.content.Context;

public final class ServiceSettings {

    private ServiceSettings() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
