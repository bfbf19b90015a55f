/*
 * Holds the privacy-policy consent flag in a plain field, defaulting to false and never persisted.
 */
package com.belvovio.smart_logistics.config;

public class MemoryAppConfig implements AppConfig {

    private boolean isAuth;

    @Override
    public boolean isAuthPrivacyPolicy() {
        return isAuth;
    }

    @Override
    public void authPrivacyPolicy(boolean isAuth) {
        this.isAuth = isAuth;
    }
}
