/*
 * Receives the meeting scan's progress: startRequesting first, then exactly one of failed or
 * succeed, each posted through the use case's response executor.
 */
package com.belvovio.smart_logistics.qrcode_scan.interactor;

import com.belvovio.smart_logistics.qrcode_scan.dto.MeetingSignRecordDto;

import java.util.List;

public interface QrcodeScanForMeetingOutputPort {

    void startRequesting();
    void failed(String errorMsg);
    void succeed(List<MeetingSignRecordDto> meetingSignRecordDtoList);
}
