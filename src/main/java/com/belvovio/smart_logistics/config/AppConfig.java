/*
 * Declares the privacy-policy consent flag; getInstance hands back the SharedPreferences-backed
 * singleton.
 */
package com.belvovio.smart_logistics.config;

public interface AppConfig {

    static SpAppConfig getInstance() {
        return SpAppConfig.getInstance();
    }

    boolean isAuthPrivacyPolicy();

    void authPrivacyPolicy(boolean isAuth);

}
