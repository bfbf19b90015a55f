/*
 * Lets the file path of a taken photo be broadcast to any number of registered output ports.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor;

public interface TakePhotoInputPort {
    void takePhoto(String filePath);

    void addOutput(TakePhotoOutputPort takePhotoOutputPort);

    void removeOutput(TakePhotoOutputPort takePhotoOutputPort);
}
