/*
 * Result of one gateway upload; the use case reads path and url when success is true, otherwise
 * errorMessage.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.interactor;

public class UploadPictureResponse {
    public boolean success;
    public String errorMessage;
    public String path;
    public String url;
}
