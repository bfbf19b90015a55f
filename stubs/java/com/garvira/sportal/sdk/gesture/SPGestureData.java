// Stand-in for the VPN SDK's SPGestureData (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.gesture;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvira.comm.utils.SPStringUtil;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;

/**
 * The gesture password (kept as its SHA-256 in the app's private preferences), the face id the
 * face check uses, and the time the app last went to the background.
 */
public final class SPGestureData {
    private static final String PREFS = "sportal_gesture";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_FACE_ID = "face_id";

    private static volatile long lastTime = 0L;

    private SPGestureData() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getLastTime() {
        return lastTime;
    }

    public static void setLastTime(long time) {
        lastTime = time;
    }

    public static boolean hasPassword(Context context) {
        return prefs(context).contains(KEY_PASSWORD);
    }

    /**
     * null or "" removes the password.
     */
    public static void setPassword(Context context, String password) {
        if (password == null || password.isEmpty()) {
            prefs(context).edit().remove(KEY_PASSWORD).apply();
        } else {
            prefs(context).edit().putString(KEY_PASSWORD, hash(password)).apply();
        }
    }

    public static boolean validatePassword(Context context, String password) {
        String saved = prefs(context).getString(KEY_PASSWORD, null);
        return saved != null && password != null && saved.equals(hash(password));
    }

    public static boolean hasFaceAuth(Context context) {
        return prefs(context).contains(KEY_FACE_ID);
    }

    /**
     * The stored face id, or "" when there is none and create is false; with create true a new id
     * is made and stored.
     */
    public static String getFaceId(Context context, boolean create) {
        String id = prefs(context).getString(KEY_FACE_ID, "");
        if (id.isEmpty() && create) {
            id = java.util.UUID.randomUUID().toString();
            prefs(context).edit().putString(KEY_FACE_ID, id).apply();
        }
        return id;
    }

    private static String hash(String password) {
        try {
            return SPStringUtil.byte2Hex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
