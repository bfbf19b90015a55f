/*
 * Upload callbacks: startRequesting first, then either succeed with parsed data or failed with a
 * message.
 */
package com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;

/**
 * 维修图片上传接口
 *
 */
public interface RepairImgUploadOutputPort {
    void startRequesting();

    void succeed(RepairImgUploadDto repairImgUploadDto);

    void failed(String message);
}
