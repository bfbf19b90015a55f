/*
 * Contract for fetching the sign-in QR code of one meeting by its meeting id.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingQrCodeResponse;

public interface GetMeetingQrCodeGateway {
    MeetingQrCodeResponse getMeetingQrCode(int meetingId);
}
