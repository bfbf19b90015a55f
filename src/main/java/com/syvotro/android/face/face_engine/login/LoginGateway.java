/*
 * Package-private contract for one login call that turns a request into a response.
 */
package com.syvotro.android.face.face_engine.login;

interface LoginGateway {
    LoginResponse login(LoginRequest request);
}
