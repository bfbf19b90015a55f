/*
 * Abstraction for fetching the meeting room list. The use case calls it on its task executor and
 * takes the returned response object as the result.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.interactor.GetMeetingRoomRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.interactor.GetMeetingRoomResponse;

public interface GetMeetingRoomGateway {
    GetMeetingRoomResponse getMeetingRoomList(GetMeetingRoomRequest request);
}
