/*
 * Callbacks the meeting service list use case runs on its UI executor; succeed gets the parsed
 * page, which can be null.
 */
package com.belvovio.smart_logistics.meeting_manage.get_meeting_service.interactor;

import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.dto.MeetingServiceDtos;

public interface GetMeetingServiceListOutputPort {

    void startRequesting();

    void succeed(MeetingServiceDtos data);

    void failed(String msg);

}
