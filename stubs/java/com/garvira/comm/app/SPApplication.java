// Stand-in for the VPN SDK's SPApplication (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.app;

import java.util.Locale;

public final class SPApplication {
    private SPApplication() {
    }

    public static String oemName() {
        return SPOEM.oemName();
    }

    /**
     * English texts are used when the device language is English.
     */
    public static boolean isLocale_En() {
        return "en".equals(Locale.getDefault().getLanguage());
    }
}
