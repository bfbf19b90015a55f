/*
 * Callbacks reporting the start, the loaded details, or a failure message for a meeting details
 * request.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MyMeetingDetailsDto;

public interface MyMeetingDetailsOutputPort {
    void startRequesting();
    void succeed(MyMeetingDetailsDto data);
    void failed(String msg);
}
