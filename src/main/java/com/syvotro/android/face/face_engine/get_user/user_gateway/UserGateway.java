/*
 * Abstract source of user information; each subclass returns a UserResponse from getUser.
 */
package com.syvotro.android.face.face_engine.get_user.user_gateway;

import com.syvotro.android.face.face_engine.get_user.UserResponse;

public abstract class UserGateway {
    /**
     * 获取用户信息
     * @return 用户信息响应
     */
    public abstract UserResponse getUser();
}
