package com.melvenex.canteen.http;

/**
 * Logs in and puts the credentials the server wants on the HTTP tool; blocks.
 */
public interface AuthHandler {

    /**
     * @return whether the login succeeded
     */
    boolean requestAuth();
}
