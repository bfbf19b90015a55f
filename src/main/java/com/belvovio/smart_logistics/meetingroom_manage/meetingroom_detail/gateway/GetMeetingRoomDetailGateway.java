/*
 * Declares the blocking fetch of one meeting room's detail by id, which the detail use case runs
 * on its task executor.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor.GetMeetingRoomDetailResponse;

public interface GetMeetingRoomDetailGateway {
    GetMeetingRoomDetailResponse getMeetingRoomDetail(String id);
}
