package com.syvotro.android.face.face_engine.login;

public class LoginResponse {

    private final boolean success;

    private final String token;

    private final String errorMessage;

    /**
     * A successful login with its token.
     */
    public LoginResponse(String token) {
        this.success = true;
        this.token = token;
        this.errorMessage = null;
    }

    public LoginResponse(boolean success, String errorMessage) {
        this.success = success;
        this.token = null;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }
}
