/*
 * Contract for fetching one page of the user's meetings, filtered by a date range, status and
 * name.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.interactor.MyMeetingResponse;

public interface GetMyMeetingGateway {
    MyMeetingResponse getMyMeetingList(int start, int limit, String startDate, String endDate, String pickerMeetingStatus, String meetingName) ;
}
