/*
 * Turns use-case callbacks into view calls. Start shows a loading indicator with a fixed message,
 * and both outcomes hide it before passing the result or the error text to the view. It keeps the
 * view it was given and does no threading itself.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.ui;

import android.graphics.Bitmap;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.interactor.UploadPictureOutputPort;

public class UploadPicturePresenter implements UploadPictureOutputPort {
    private UploadPictureView view;

    public UploadPicturePresenter(UploadPictureView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在上传图片");
    }

    @Override
    public void succeed(String path, String url, Bitmap bitmap) {
        view.hideLoading();
        view.uploadPictureSucceed(path, url, bitmap);
    }

    @Override
    public void failed(String message) {
        view.hideLoading();
        view.showErrorMessage(message);
    }
}
