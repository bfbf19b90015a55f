/*
 * Declares the single upload operation that turns a Bitmap into an UploadPictureResponse, with
 * HttpUploadPictureGateway as its HTTP implementation.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.gateway;

import android.graphics.Bitmap;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.interactor.UploadPictureResponse;

public interface UploadPictureGateway {

    UploadPictureResponse uploadPicture(Bitmap bitmap);
}
