/*
 * Entry point that reports a captured face bitmap and manages the listeners that receive it.
 */
package com.belvovio.smart_logistics.face.interactor;

import android.graphics.Bitmap;

public interface FaceCollectInputPort {
    void addOutputPort(FaceCollectOutputPort outputPort);
    void removeOutputPort(FaceCollectOutputPort outputPort);
    void faceCollectSuccess(Bitmap imgInfo);
}
