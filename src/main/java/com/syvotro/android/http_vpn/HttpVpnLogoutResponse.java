package com.syvotro.android.http_vpn;

public class HttpVpnLogoutResponse {

    private final boolean success;

    private final String message;

    public HttpVpnLogoutResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }
}
