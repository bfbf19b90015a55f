/*
 * Holds one URL string in a plain field, with no persistence and no checks. It starts as null.
 */
package com.belvovio.smart_logistics.login.change_baseurl;

/**
 * Keeps the base URL in memory only; used as a draft while the user edits the address, and as
 * the cache behind SharedPreferenceBaseUrlConfig.
 */
public class MemoryBaseUrlConfig implements BaseUrlConfig {

    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void copyFrom(BaseUrlConfig urlConfig) {
        // Copies only the URL. urlConfig must not be null, and a null URL is copied as it is.
        setUrl(urlConfig.getUrl());
    }
}
