// Stand-in for the VPN SDK's SPUniqueIDUtil (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.secid.uniq;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.garvira.comm.utils.SPJSONUtil;

import org.json.JSONObject;

public final class SPUniqueIDUtil {
    private SPUniqueIDUtil() {
    }

    /**
     * The device's description for a log report: model, system and ids.
     */
    public static JSONObject getDeviceFP(Context context) {
        JSONObject json = new JSONObject();
        SPJSONUtil.put(json, "dev.brand", Build.BRAND);
        SPJSONUtil.put(json, "dev.model", Build.MODEL);
        SPJSONUtil.put(json, "dev.android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        SPJSONUtil.put(json, "os.version", Build.VERSION.RELEASE);
        SPJSONUtil.put(json, "os.sdk", Build.VERSION.SDK_INT);
        SPJSONUtil.put(json, "app.package", context.getPackageName());
        return json;
    }
}
