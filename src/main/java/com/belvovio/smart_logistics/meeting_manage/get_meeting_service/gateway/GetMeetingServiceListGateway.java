/*
 * Synchronous source of meeting service pages for GetMeetingServiceListUseCase, returning a
 * response instead of calling back; HttpGetMeetingServiceListGateway implements it over HTTP.
 */
package com.belvovio.smart_logistics.meeting_manage.get_meeting_service.gateway;

import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.interactor.GetMeetingServiceListRequest;
import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.interactor.GetMeetingServiceListResponse;

public interface GetMeetingServiceListGateway {
    GetMeetingServiceListResponse getMeetingServiceList(GetMeetingServiceListRequest request);
}
