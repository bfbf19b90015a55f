/*
 * Stores, reads and removes a single user record under one key of a private preferences file. The
 * record is turned into JSON with Gson on save and parsed back on read.
 */
package com.belvovio.smart_logistics.util;

import android.content.Context;

import com.google.gson.Gson;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;

/**
 * Keeps the logged-in user as JSON in shared preferences, so it survives restarts until logout.
 */
public class UserInfoUtil {

    /**
     * Both names must stay unchanged, or users saved earlier are no longer found and getUserInfo
     * returns null.
     */
    private static final String SP_NAME = "user_info";
    private static final String KEY_USER_INFO = "userInfo";

    public static void saveUserInfo(Context context, UserInfoDto userInfo) {
        // apply writes to disk in the background, but a getUserInfo call that follows in the same
        // process already sees the new value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER_INFO, new Gson().toJson(userInfo)).apply();
    }

    /** null when no user is stored. */
    public static UserInfoDto getUserInfo(Context context) {
        String json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_USER_INFO, null);
        // A new Gson parses the stored JSON back into a UserInfoDto, so fields added to or removed
        // from the DTO affect records that were saved earlier.
        return json == null ? null : new Gson().fromJson(json, UserInfoDto.class);
    }

    public static void clearUserInfo(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(KEY_USER_INFO).apply();
    }
}
