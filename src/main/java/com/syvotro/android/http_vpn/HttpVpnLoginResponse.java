package com.syvotro.android.http_vpn;

public class HttpVpnLoginResponse {

    private final boolean success;

    private final String errorMessage;

    public HttpVpnLoginResponse(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
