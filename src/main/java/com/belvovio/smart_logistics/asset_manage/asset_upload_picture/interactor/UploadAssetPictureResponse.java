/*
 * Outcome of one upload: path and url on success, errorMessage otherwise.
 */
package com.belvovio.smart_logistics.asset_manage.asset_upload_picture.interactor;

public class UploadAssetPictureResponse {
    public boolean success;
    public String path;
    public String url;
    public String errorMessage;
}
