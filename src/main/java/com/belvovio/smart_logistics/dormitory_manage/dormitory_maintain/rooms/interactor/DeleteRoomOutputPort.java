/*
 * Callback contract for deleting a room: request start, success with the deleted room, or failure
 * with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;

public interface DeleteRoomOutputPort {

    void startRequesting();

    void deleteRoomSucceed(RoomDto roomDto);

    void failed(String err);
}
