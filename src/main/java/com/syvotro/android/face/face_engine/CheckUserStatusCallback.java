/*
 * Reports the result of a login-status check: either the login flag or a failure cause.
 */
package com.syvotro.android.face.face_engine;

public interface CheckUserStatusCallback {
    void succeeded(boolean login);
    void failed(String cause);
}
