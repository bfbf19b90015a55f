/*
 * Contract for sending one asset picture and reporting the stored path and URL.
 */
package com.belvovio.smart_logistics.asset_manage.asset_upload_picture.gateway;

import android.graphics.Bitmap;

import com.belvovio.smart_logistics.asset_manage.asset_upload_picture.interactor.UploadAssetPictureResponse;

public interface UploadAssetPictureGateway {
    UploadAssetPictureResponse uploadAssetPicture(Bitmap bitmap);
}
