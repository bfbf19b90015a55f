/*
 * Keeps one authorization record in a private SharedPreferences file named authInfo and also
 * caches it in memory. getAuthInfo serves the cache first, then rebuilds the record from the
 * stored string and update time, and otherwise returns AuthInfo.EMPTY. setAuthInfo writes both the
 * cache and storage, and clear resets both. The constructor takes its Context from Activities, so
 * that must be ready before the first getInstance.
 */
package com.syvotro.android.face.face_engine.auth_info;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenex.canteen.activity.singleton.Activities;

import java.util.Date;

public class AuthInfoRepository {
    private static final String KEY_AUTH_INFO = "authInfo_str";
    private static final String KEY_AUTH_INFO_UPDATE_TIME = "authInfo_update_time";
    private static final String KEY_AUTH_INFO_STALE_TIME = "authInfo_stale_time";

    private static AuthInfoRepository instance;
    private AuthInfo authInfo;
    private final SharedPreferences sharedPreferences;

    /**
     * Created on the first call and reused on every call after that.
     */
    public static AuthInfoRepository getInstance() {
        if (instance == null) {
            instance = new AuthInfoRepository();
        }
        return instance;
    }

    private AuthInfoRepository() {
        sharedPreferences = Activities.getInstance().getContext().getSharedPreferences("authInfo", Context.MODE_PRIVATE);
    }

    public AuthInfo getAuthInfo() {
        if (authInfo != null) {
            return authInfo;
        } else if (getAuthInfoStr() != null && getAuthInfoStr().length() > 0) {
            String authInfoStr = sharedPreferences.getString(KEY_AUTH_INFO, "");
            Date updateTime = new Date(sharedPreferences.getLong(KEY_AUTH_INFO_UPDATE_TIME, 0));
            authInfo = new AuthInfo(authInfoStr, updateTime);
            return authInfo;
        } else {
            return AuthInfo.EMPTY;
        }
    }

    /**
     * The argument and its two dates must be non-null. The cache is set before the editor's apply,
     * which writes to disk asynchronously.
     */
    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_AUTH_INFO, authInfo.getAuthInfo());
        editor.putLong(KEY_AUTH_INFO_UPDATE_TIME, authInfo.getUpdateTime().getTime());
        editor.putLong(KEY_AUTH_INFO_STALE_TIME, authInfo.getStaleTime().getTime());
        editor.apply();
    }

    public String getAuthInfoStr() {
        return sharedPreferences.getString(KEY_AUTH_INFO, "");
    }

    /**
     * Returns 0 when nothing has been saved or after clear.
     */
    public long getAuthInfoUpdateTime() {
        return sharedPreferences.getLong(KEY_AUTH_INFO_UPDATE_TIME, 0);
    }

    public long getAuthInfoStaleTime() {
        return sharedPreferences.getLong(KEY_AUTH_INFO_STALE_TIME, 0);
    }

    /**
     * Writes an empty string and zeros instead of removing the keys, so getAuthInfo then fails its
     * length check and returns EMPTY.
     */
    public void clear() {
        authInfo = null;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_AUTH_INFO, "");
        editor.putLong(KEY_AUTH_INFO_UPDATE_TIME, 0);
        editor.putLong(KEY_AUTH_INFO_STALE_TIME, 0);

        editor.apply();
    }
}
