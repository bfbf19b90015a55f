/*
 * Callbacks from the looper: a usable record, a failed fetch with the local record and its error,
 * or a poll that did no fetch.
 */
package com.syvotro.android.face.face_engine.auth_info;

public interface GetAuthInfoOutputPort {
    void getAuthInfoSucceed(AuthInfo authInfo);
    void getAuthInfoFailed(AuthInfo localAuthInfo, String errorMsg);
    void onPolling(AuthInfo localAuthInfo);
}
