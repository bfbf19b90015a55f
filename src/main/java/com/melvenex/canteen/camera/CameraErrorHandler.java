/*
 * Forwards every handleError call straight to the callback given at construction, keeping no state
 * and doing no filtering.
 */
package com.melvenex.canteen.camera;

/**
 * Passes camera errors (a camera error callback, a USB camera plugged in or out) to its callback.
 */
public class CameraErrorHandler {

    public interface Callback {
        void onError();
    }

    private final Callback callback;

    public CameraErrorHandler(Callback callback) {
        this.callback = callback;
    }

    public void handleError() {
        callback.onError();
    }
}
