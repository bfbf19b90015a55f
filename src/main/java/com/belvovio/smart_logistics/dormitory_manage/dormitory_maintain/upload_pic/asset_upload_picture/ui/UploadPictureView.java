/*
 * Screen operations the presenter calls: show or hide a loading state, receive an uploaded
 * picture's path, url and bitmap, or show an error.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.ui;

import android.graphics.Bitmap;

public interface UploadPictureView {
    void showLoading(String message);
    void hideLoading();
    void uploadPictureSucceed(String path, String url, Bitmap bitmap);
    void showErrorMessage(String message);
}
