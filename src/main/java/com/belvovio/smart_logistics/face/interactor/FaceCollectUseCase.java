/*
 * Broadcasts each successful face capture to the registered output ports in registration order.
 * The copy-on-write list lets a port add or remove ports during a broadcast; those changes apply
 * only to later broadcasts.
 */
package com.belvovio.smart_logistics.face.interactor;

import android.graphics.Bitmap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FaceCollectUseCase implements FaceCollectInputPort {
    private List<FaceCollectOutputPort> outputPorts = new CopyOnWriteArrayList<>();

    @Override
    public void addOutputPort(FaceCollectOutputPort outputPort) {
        // Duplicates are not filtered, so a port added twice is called twice, and one remove drops
        // only one copy.
        outputPorts.add(outputPort);
    }

    @Override
    public void removeOutputPort(FaceCollectOutputPort outputPort) {
        outputPorts.remove(outputPort);
    }

    @Override
    public void faceCollectSuccess(Bitmap imgInfo) {
        for (FaceCollectOutputPort outputPort : outputPorts) {
            outputPort.faceCollectSuccess(imgInfo);
        }
    }
}
