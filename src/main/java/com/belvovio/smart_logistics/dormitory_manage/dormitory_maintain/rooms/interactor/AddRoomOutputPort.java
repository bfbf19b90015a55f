/*
 * Callback contract for adding a room: request start, success with the new room, or failure with a
 * message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;

public interface AddRoomOutputPort {
    void startRequesting();

    void addRoomSucceed(RoomDto roomDto);

    void failed(String err);
}
