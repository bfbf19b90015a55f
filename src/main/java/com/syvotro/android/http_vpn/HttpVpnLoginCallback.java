/*
 * Receives the outcome of HttpVpn.login once the SDK reports it.
 */
package com.syvotro.android.http_vpn;

public interface HttpVpnLoginCallback {
    void onLoginFinished(HttpVpnLoginResponse response);
}
