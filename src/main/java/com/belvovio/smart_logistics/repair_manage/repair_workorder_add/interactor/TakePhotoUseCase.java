/*
 * Fans a taken photo's file path out to every registered TakePhotoOutputPort, kept in a
 * copy-on-write list.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TakePhotoUseCase implements TakePhotoInputPort {

    List<TakePhotoOutputPort> outputPortList = new CopyOnWriteArrayList<>();

    @Override
    public void takePhoto(String filePath) {
        // Walks from the end, so the most recently added output is called first; an output added
        // twice is called twice.
        for (int i = outputPortList.size() - 1; i >= 0; i--) {
            outputPortList.get(i).takePhoto(filePath);
        }
    }

    @Override
    public void addOutput(TakePhotoOutputPort takePhotoOutputPort) {
        outputPortList.add(takePhotoOutputPort);

    }

    @Override
    public void removeOutput(TakePhotoOutputPort takePhotoOutputPort) {
        outputPortList.remove(takePhotoOutputPort);
    }
}
