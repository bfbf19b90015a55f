/*
 * Contract between the camera and the view it previews into: wait for readiness through the
 * callback, then attach a camera with setCamera and detach it with removeCamera.
 */
package com.melvenex.canteen.camera;

import android.hardware.Camera;

/**
 * The view a camera previews into.
 */
@SuppressWarnings("deprecation")
public interface PreviewUi {

    /**
     * Calls back onReady once the view can take the camera (at once if it already can), and
     * onDestroy when its surface goes away.
     */
    void checkIfReady(Callback callback);

    void setCamera(Camera camera) throws Exception;

    void removeCamera(Camera camera) throws Exception;

    void destroy();

    interface Callback {
        void onReady();

        void onDestroy();
    }
}
