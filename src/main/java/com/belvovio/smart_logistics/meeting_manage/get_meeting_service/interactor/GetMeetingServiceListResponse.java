/*
 * Gateway result: data is set only for a success reply that has a body; otherwise errorMessage is
 * copied.
 */
package com.belvovio.smart_logistics.meeting_manage.get_meeting_service.interactor;

import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.dto.MeetingServiceDtos;

public class GetMeetingServiceListResponse {
    public boolean              success;
    public MeetingServiceDtos   data;
    public String               errorMessage;
}
