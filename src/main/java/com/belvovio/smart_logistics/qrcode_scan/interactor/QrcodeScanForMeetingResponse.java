/*
 * Plain result of the meeting scan request; data is set only when success is true, and
 * errorMessage only when it is false.
 */
package com.belvovio.smart_logistics.qrcode_scan.interactor;

import com.belvovio.smart_logistics.qrcode_scan.dto.MeetingSignRecordDto;

import java.util.List;

public class QrcodeScanForMeetingResponse {
    public boolean success;
    public String errorMessage;
    public List<MeetingSignRecordDto> data;
}
