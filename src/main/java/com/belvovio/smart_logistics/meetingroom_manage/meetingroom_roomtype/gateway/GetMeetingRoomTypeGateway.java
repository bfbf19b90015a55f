/*
 * Declares the blocking call that GetMeetingRoomTypeUseCase runs on its task executor to fetch the
 * room type list.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.interactor.GetMeetingRoomTypeResponse;

public interface GetMeetingRoomTypeGateway {
    GetMeetingRoomTypeResponse getMeetingRoomTypeList();
}
