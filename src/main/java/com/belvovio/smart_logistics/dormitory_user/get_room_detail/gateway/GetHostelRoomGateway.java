/*
 * Fetches one hostel room's details by roomInfoId, returning success, data or error.
 */
package com.belvovio.smart_logistics.dormitory_user.get_room_detail.gateway;

import com.belvovio.smart_logistics.dormitory_user.get_room_detail.interactor.GetHostelRoomResponse;

public interface GetHostelRoomGateway {

    GetHostelRoomResponse getHostelRoom(Integer roomInfoId);

}
