/*
 * Receives the result of HttpVpn.logout, delivered on the UI thread.
 */
package com.syvotro.android.http_vpn;

public interface HttpVpnLogoutCallback {
    void onLogoutFinished(HttpVpnLogoutResponse response);
}
