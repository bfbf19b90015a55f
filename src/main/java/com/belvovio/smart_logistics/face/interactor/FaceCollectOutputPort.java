/*
 * Callback that receives the bitmap after a successful face capture.
 */
package com.belvovio.smart_logistics.face.interactor;

import android.graphics.Bitmap;

public interface FaceCollectOutputPort {
    void faceCollectSuccess(Bitmap imgInfo);
}
