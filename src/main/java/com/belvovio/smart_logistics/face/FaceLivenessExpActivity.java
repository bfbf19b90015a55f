/*
 * Hooks the end of the face SDK's liveness check to hand a captured face to the app's face port.
 */
package com.belvovio.smart_logistics.face;

import android.graphics.Bitmap;

import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.belvovio.smart_logistics.AppContext;

/**
 * Face collection screen: the face SDK's liveness activity, whose captured face is handed to the
 * registered face ports (AppContext.faceInputPort) rather than returned as an activity result.
 * Nothing is reported when no face was captured.
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {

    @Override
    protected void onLivenessCompletion(Bitmap face) {
        // A null face, or no registered port, means the face is dropped silently, and no error
        // reaches the caller.
        if (face != null && AppContext.faceInputPort != null) {
            AppContext.faceInputPort.faceCollectSuccess(face);
        }
        // The parent's own completion handling still runs after the port has the face, so the
        // SDK's behaviour after capture is unchanged.
        super.onLivenessCompletion(face);
    }
}
