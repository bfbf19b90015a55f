/*
 * Abstraction the sign-in use case calls to perform one meeting sign-in and get back a success
 * flag or an error message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_choose.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_choose.interactor.SignMeetingRequest;
import com.belvovio.smart_logistics.meeting_manage.meeting_choose.interactor.SignMeetingResponse;

public interface SignMeetingGateway {

    SignMeetingResponse signMeeting(SignMeetingRequest request);

}
