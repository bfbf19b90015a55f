/*
 * Receives the file path of each taken photo.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor;

public interface TakePhotoOutputPort {
    void takePhoto(String filePath);
}
