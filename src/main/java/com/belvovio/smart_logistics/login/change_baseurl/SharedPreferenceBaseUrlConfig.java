/*
 * Base URL setting persisted in the private SharedPreferences file "url_config". The constructor
 * loads it once into a MemoryBaseUrlConfig. Reads come from that in-memory copy, and every write
 * updates both the copy and the preferences.
 */
package com.belvovio.smart_logistics.login.change_baseurl;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceBaseUrlConfig implements BaseUrlConfig {

    private static final String KEY_URL = "url";
    private MemoryBaseUrlConfig memoryBaseUrlConfig;
    private SharedPreferences sharedPreferences;

    public SharedPreferenceBaseUrlConfig(Context context, String defaultUrl) {
        sharedPreferences = context.getSharedPreferences("url_config", Context.MODE_PRIVATE);
        memoryBaseUrlConfig = new MemoryBaseUrlConfig();
        // A missing key yields "", and an empty stored value also falls back to defaultUrl. The
        // default is not written to preferences until setUrl is called.
        String url = sharedPreferences.getString(KEY_URL, "");
        if (url.length() > 0) {
            memoryBaseUrlConfig.setUrl(url);
        } else {
            memoryBaseUrlConfig.setUrl(defaultUrl);
        }
    }

    @Override
    public String getUrl() {
        return memoryBaseUrlConfig.getUrl();
    }

    @Override
    public void setUrl(String url) {
        memoryBaseUrlConfig.setUrl(url);
        // apply() writes asynchronously; the in-memory value is already updated, so getUrl sees it
        // at once.
        sharedPreferences.edit().putString(KEY_URL, url).apply();
    }

    @Override
    public void copyFrom(BaseUrlConfig urlConfig) {
        // copyFrom goes through setUrl, so copying also persists the value.
        setUrl(urlConfig.getUrl());
    }
}
