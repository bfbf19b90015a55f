/*
 * Parsed upload data: url and path strings, empty unless the response fills them.
 */
package com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto;

public class RepairImgUploadDto {
    public String url = "";
    public String path = "";
}
