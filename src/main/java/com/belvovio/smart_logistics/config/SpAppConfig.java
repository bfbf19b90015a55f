/*
 * Keeps the consent flag in a MemoryAppConfig cache and copies each write into the "app_config"
 * SharedPreferences file. init must run before either accessor, because it creates the cache, the
 * preferences and the editor that both of them use. Reads come only from the cache, which init
 * fills from storage with false as the default.
 */
package com.belvovio.smart_logistics.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储配置到 SharedPreferences 中
 */

public class SpAppConfig implements AppConfig {

    private static final String KEY_IS_AUTH = "app_config_is_auth";
    private static SpAppConfig instance = null;

    private MemoryAppConfig memoryAppConfig;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;

    /**
     * Creates the instance on the first call and returns that same object afterwards; init still
     * has to be called on it.
     */
    protected static SpAppConfig getInstance() {
        if (instance == null) {
            instance = new SpAppConfig();
        }
        return instance;
    }

    public void init(Context context) {
        memoryAppConfig = new MemoryAppConfig();
        sharedPreferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();

        //从 SharedPreferences 中取出配置写入 MemoryAppConfig
        boolean isAuth = sharedPreferences.getBoolean(KEY_IS_AUTH, false);
        memoryAppConfig.authPrivacyPolicy(isAuth);
    }

    @Override
    public boolean isAuthPrivacyPolicy() {
        return memoryAppConfig.isAuthPrivacyPolicy();
    }

    @Override
    public void authPrivacyPolicy(boolean isAuth) {
        memoryAppConfig.authPrivacyPolicy(isAuth);

        //保存到 SharedPreferences
        edit.putBoolean(KEY_IS_AUTH, isAuth);
        // apply writes in the background, so the cache already holds the new value before storage
        // does.
        edit.apply();
    }
}
