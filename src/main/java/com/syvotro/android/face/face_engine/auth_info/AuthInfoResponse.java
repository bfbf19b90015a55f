/*
 * Mutable gateway result: a success flag, an error message and the fetched AuthInfo.
 */
package com.syvotro.android.face.face_engine.auth_info;

public class AuthInfoResponse {
    public boolean isSuccess;
    public String errMsg;
    public AuthInfo authInfo;
}
