/*
 * Callbacks for a QR code request: start, a list of MeetingQrCodeDto on success, or an error
 * message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MeetingQrCodeDto;

import java.util.List;

public interface MeetingQrCodeOutputPort {
    void startRequesting();
    void succeed(List<MeetingQrCodeDto> data);
    void failed(String msg);
}
