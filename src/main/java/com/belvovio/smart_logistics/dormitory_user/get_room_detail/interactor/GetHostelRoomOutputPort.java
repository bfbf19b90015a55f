/*
 * Callbacks the room-detail use case posts to its response executor: startRequesting first, then
 * failed or succeed.
 */
package com.belvovio.smart_logistics.dormitory_user.get_room_detail.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_room_detail.gateway.dto.HostelRoom;

public interface GetHostelRoomOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed(HostelRoom hostelRoom);
}
