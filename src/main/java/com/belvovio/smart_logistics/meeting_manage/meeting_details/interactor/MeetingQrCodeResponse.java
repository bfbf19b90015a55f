/*
 * Gateway result for a meeting's QR codes; data reaches the output port only when success is true.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MeetingQrCodeDto;

import java.util.List;

public class MeetingQrCodeResponse {
    public boolean success;
    public String errorMessage;
    public List<MeetingQrCodeDto> data;
}
