/*
 * Contract for fetching one meeting occurrence, keyed by room record detail id, as its attendee
 * sees it.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MyMeetingDetailsResponse;

public interface GetMyMeetingDetailsGateway {
    MyMeetingDetailsResponse getMyMeetingDetails(int roomRecordDetailId);
}
