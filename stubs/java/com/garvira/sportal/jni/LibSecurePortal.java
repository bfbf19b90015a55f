// Stand-in for the VPN SDK's LibSecurePortal (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.jni;

import android.content.Context;
import android.provider.Settings;

import com.garvira.comm.utils.SPJSONUtil;
import com.garvira.comm.utils.SPNetUtil;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's native engine (tunnel, local proxy, crypto, log file) is not in this app. Its
 * commands answer with an error, no proxy port is open, and log lines go to logcat only (SPLog
 * writes them there as well).
 */
public final class LibSecurePortal {
    /**
     * The code every engine command answers with here.
     */
    public static final int ERR_NO_ENGINE = -1;

    private LibSecurePortal() {
    }

    /**
     * false when the library is not packaged with the app.
     */
    public static boolean systemLoadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    public static String jniGetValue(Context context, String key) {
        switch (key) {
            case "packagename":
                return context.getPackageName();
            case "wifi_mac":
                return SPNetUtil.getWifiMac(context);
            case "android_id":
                String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                return id == null ? "" : id;
            case "private_dir":
                return context.getApplicationInfo().dataDir;
            default:
                return "";
        }
    }

    /**
     * Writes the error reply into rsp (when it fits) and returns its code.
     */
    public static int nativeExeCmd(String cmd, String param, byte[] rsp, int rspLen) {
        JSONObject json = new JSONObject();
        SPJSONUtil.put(json, "_errcode", ERR_NO_ENGINE);
        SPJSONUtil.put(json, "_errmsg", "VPN组件不可用: " + cmd);
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        if (rsp != null && bytes.length < Math.min(rspLen, rsp.length)) {
            System.arraycopy(bytes, 0, rsp, 0, bytes.length);
        }
        return ERR_NO_ENGINE;
    }

    /**
     * 0: no local proxy or mapping port is listening.
     */
    public static int nativeGetPort(int mode, String ip, int port) {
        return 0;
    }

    public static void nativeLogWrite(byte[] log, int len) {
    }
}
