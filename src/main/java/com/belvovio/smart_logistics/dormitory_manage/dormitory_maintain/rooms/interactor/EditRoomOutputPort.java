/*
 * Callback contract for editing a room: request start, success with the edited room, or failure
 * with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;

public interface EditRoomOutputPort {
    void startRequesting();

    void editRoomSucceed(RoomDto roomDto);

    void failed(String err);
}
