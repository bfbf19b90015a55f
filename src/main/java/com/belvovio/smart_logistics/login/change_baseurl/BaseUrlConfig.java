/*
 * Read, write and copy access to a stored base URL string.
 */
package com.belvovio.smart_logistics.login.change_baseurl;

public interface BaseUrlConfig {

    String getUrl();

    void setUrl(String url);

    void copyFrom(BaseUrlConfig urlConfig);
}
