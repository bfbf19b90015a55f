package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.RequestReservationMeetingRoomRequest;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.RequestReservationMeetingRoomResponse;

/**
 * 申请预约会议室接口
 */
public interface RequestReservationMeetingRoomGateway {

    /**
     * 申请新的预约
     */
    RequestReservationMeetingRoomResponse requerstAddReservationoMeetingRoom(RequestReservationMeetingRoomRequest request);

    /**
     * 修改已有的预约
     */
    RequestReservationMeetingRoomResponse requerstUpdateReservationoMeetingRoom(RequestReservationMeetingRoomRequest request);
}
