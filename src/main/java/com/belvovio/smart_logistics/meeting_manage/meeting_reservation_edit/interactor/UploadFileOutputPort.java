/*
 * Upload callbacks; succeed receives the UploadFileDto taken from the gateway response's data
 * field.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.UploadFileDto;

public interface UploadFileOutputPort {
    void startRequesting();
    void succeed(UploadFileDto data);
    void failed(String errMsg);
}
