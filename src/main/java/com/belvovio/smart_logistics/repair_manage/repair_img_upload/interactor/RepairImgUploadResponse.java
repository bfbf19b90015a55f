/*
 * Gateway result: success flag plus either parsed data or the parsed error message.
 */
package com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;

public class RepairImgUploadResponse {
    public boolean success;

    public String errorMessage;

    public RepairImgUploadDto data;
}
