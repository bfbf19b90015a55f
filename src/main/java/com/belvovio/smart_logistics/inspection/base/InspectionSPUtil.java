/*
 * Stores two objects as JSON strings under fixed keys in one private preferences file, using a new
 * Gson for each call. Each save replaces the whole stored object. Each get parses it again, giving
 * a fresh copy that callers may change without touching storage until they save again. The clear
 * methods remove a key so that later gets fall back to defaults.
 */
package com.belvovio.smart_logistics.inspection.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.inspection.base.dto.InspectionConfigEntity;
import com.belvovio.smart_logistics.inspection.base.dto.InspectionUserInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Keeps the company's inspection settings and the user's inspection role as JSON in shared
 * preferences until logout. The getters never return null: before anything is saved they give
 * the defaults (no review, no transfer, not a leader of any inspection point).
 */
public class InspectionSPUtil {
    private static final String SP_NAME = "inspection";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_USER_INFO = "userInfo";

    /**
     * The preferences are looked up on every call rather than cached, so AppContext.context must
     * be set before any method here runs.
     */
    private static SharedPreferences sp() {
        return AppContext.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveConfig(InspectionConfigEntity config) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getConfig right after this sees the new value.
        sp().edit().putString(KEY_CONFIG, new Gson().toJson(config)).apply();
    }

    public static InspectionConfigEntity getConfig() {
        String json = sp().getString(KEY_CONFIG, null);
        // With no saved value, a new InspectionConfigEntity carrying its own field defaults is
        // returned instead of null.
        return json == null ? new InspectionConfigEntity() : new Gson().fromJson(json, InspectionConfigEntity.class);
    }

    public static void clearConfig() {
        sp().edit().remove(KEY_CONFIG).apply();
    }

    public static void saveUserInfo(InspectionUserInfo userInfo) {
        sp().edit().putString(KEY_USER_INFO, new Gson().toJson(userInfo)).apply();
    }

    public static InspectionUserInfo getUserInfo() {
        String json = sp().getString(KEY_USER_INFO, null);
        // Gson parses a stored "null" JSON to null, so the result is checked again below as well
        // as the missing-key case.
        InspectionUserInfo userInfo = json == null ? null : new Gson().fromJson(json, InspectionUserInfo.class);
        if (userInfo == null) {
            userInfo = new InspectionUserInfo();
        }
        // A stored JSON without entityIdList leaves the field null; an empty list lets callers
        // test membership without a null check.
        if (userInfo.entityIdList == null) {
            userInfo.entityIdList = new ArrayList<>();
        }
        return userInfo;
    }

    public static void clearUserInfo() {
        sp().edit().remove(KEY_USER_INFO).apply();
    }
}
