/*
 * Gateway result carrying meeting details, used by the output port only on success.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MyMeetingDetailsDto;

public class MyMeetingDetailsResponse {
    public boolean success;
    public String errorMessage;
    public MyMeetingDetailsDto data;
}
