/*
 * Source the looper calls to fetch authorization info, getting the response back directly.
 */
package com.syvotro.android.face.face_engine.auth_info;

public interface GetAuthInfoGateway {
    /**
     * 获取sdk 授权信息
     */
    AuthInfoResponse getAuthInfo(AuthInfoRequest request);
}
