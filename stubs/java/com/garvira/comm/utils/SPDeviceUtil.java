// Stand-in for the VPN SDK's SPDeviceUtil (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class SPDeviceUtil {
    private SPDeviceUtil() {
    }

    /**
     * "devid" is the Android ID. "imei" stays empty: apps can't read it on current Android.
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("devid", SPStringUtil.opt(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        info.put("imei", "");
        return info;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    /**
     * Rooted when an su binary sits in one of the usual places.
     */
    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/bin/", "/data/local/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
