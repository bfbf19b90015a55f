/*
 * Callbacks from GetRoomSupplierUserUseCase: startRequesting comes first, then succeed or failed
 * once.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.dto.RoomSupplierUserDtos;

public interface GetRoomSupplierUserOutputPort {
    void startRequesting();
    void succeed(RoomSupplierUserDtos data);
    void failed(String message);
}
