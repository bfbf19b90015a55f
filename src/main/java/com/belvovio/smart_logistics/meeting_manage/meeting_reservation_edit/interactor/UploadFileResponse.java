/*
 * Upload outcome from the gateway: a success flag, error text, and data, which the use case reads
 * only when success is true.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.UploadFileDto;

//上传文件
public class UploadFileResponse {
    public boolean success;
    public String errorMessage;
    public UploadFileDto data;
}
