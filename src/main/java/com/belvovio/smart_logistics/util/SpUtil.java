package com.belvovio.smart_logistics.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvovio.smart_logistics.MainApplication;

/**
 * Small settings kept in the app's shared preferences: token, last login, first-start flags.
 */
public class SpUtil {

    private static final String SP_NAME = "smart_logistics";
    private static SpUtil instance;
    private final SharedPreferences preferences;

    private SpUtil(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstace() {
        if (instance == null) {
            instance = new SpUtil(MainApplication.getContext());
        }
        return instance;
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
