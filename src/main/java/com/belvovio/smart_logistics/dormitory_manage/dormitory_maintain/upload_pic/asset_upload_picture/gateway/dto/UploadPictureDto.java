/*
 * Holds two public strings, a path and a url, with no behaviour of its own.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.gateway.dto;

public class UploadPictureDto {
    public String path;
    public String url;
}
