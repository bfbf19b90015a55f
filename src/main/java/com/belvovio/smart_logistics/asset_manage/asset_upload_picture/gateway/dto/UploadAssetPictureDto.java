/*
 * Parsed body of a successful picture upload reply.
 */
package com.belvovio.smart_logistics.asset_manage.asset_upload_picture.gateway.dto;

public class UploadAssetPictureDto {
    public String path;
    public String url;
}
