/*
 * Routes upload callbacks to the view, showing a loading message while the picture is sent and
 * hiding it before reporting success or the error.
 */
package com.belvovio.smart_logistics.asset_manage.asset_upload_picture.ui;

import android.graphics.Bitmap;

import com.belvovio.smart_logistics.asset_manage.asset_upload_picture.interactor.UploadAssetPictureOutputPort;

public class UploadAssetPicturePresenter implements UploadAssetPictureOutputPort {
    private UploadAssetPictureView view;
    public UploadAssetPicturePresenter(UploadAssetPictureView view)
    {
        this.view = view;
    }


    @Override
    public void startRequesting() {
        view.showLoading("正在上传图片");
    }

    @Override
    public void succeed(String path,String url,Bitmap bitmap) {
        view.hideLoading();
        view.uploadAssetPictureSucceed(path,url,bitmap);
    }

    @Override
    public void failed(String message) {
        view.hideLoading();
        view.showErrorMessage(message);
    }
}
