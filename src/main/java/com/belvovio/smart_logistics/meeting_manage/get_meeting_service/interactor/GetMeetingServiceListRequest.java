/*
 * Paging parameters, sent to the server unchanged; the defaults are start 1 and limit 0.
 */
package com.belvovio.smart_logistics.meeting_manage.get_meeting_service.interactor;

public class GetMeetingServiceListRequest {
    public int start = 1;
    public int limit = 0;
}
