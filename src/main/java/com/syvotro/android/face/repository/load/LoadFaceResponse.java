package com.syvotro.android.face.repository.load;

/**
 * Outcome of loading faces into an engine.
 */
public class LoadFaceResponse {

    private final boolean success;

    private final String message;

    public LoadFaceResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
