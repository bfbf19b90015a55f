/*
 * Contract for one image upload call: takes an image or file request and returns success plus
 * parsed data or an error message.
 */
package com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadResponse;

/**
 * 维修图片上传接口
 *
 */
public interface RepairImgUploadGateway {
    RepairImgUploadResponse repairImgUpload(RepairImgUploadRequest request);
}
