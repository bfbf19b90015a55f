/*
 * Reply fields have no setters, so they are filled only from the parsed reply; a missing authed
 * reads as false.
 */
package com.belvovio.smart_logistics.login.gateway.dto;

/**
 * Login reply: the token sent as the Authorization header afterwards, and whether the user has
 * passed certification.
 */
public class LoginDto {
    private String jwtToken;
    private boolean authed;

    public String getJwtToken() {
        return jwtToken;
    }

    public boolean isAuthed() {
        return authed;
    }
}
