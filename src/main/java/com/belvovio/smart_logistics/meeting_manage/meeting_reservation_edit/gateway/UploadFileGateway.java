package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.UploadFileResponse;

import java.io.File;

/**
 * 上传附件
 */
public interface UploadFileGateway {

    /**
     * 上传附件
     */
    UploadFileResponse uploadFile(File file);
}
