/*
 * Parsed body of a login reply; only the JWT token is read from it.
 */
package com.syvotro.android.face.face_engine.login;

public class LoginDto {
    public String jwtToken;
}
