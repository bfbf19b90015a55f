/*
 * Callbacks the upload use case drives: startRequesting first, then exactly one of succeed or
 * failed for each accepted upload.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.interactor;

import android.graphics.Bitmap;

public interface UploadPictureOutputPort {
    void startRequesting();
    void succeed(String path, String web, Bitmap bitmap);
    void failed(String message);
}
