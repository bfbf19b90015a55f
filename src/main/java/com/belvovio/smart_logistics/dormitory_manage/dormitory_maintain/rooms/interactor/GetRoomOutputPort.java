/*
 * Callback contract for loading rooms: request start, success with the room collection, or failure
 * with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDtos;

public interface GetRoomOutputPort {
    void startRequesting();

    void succeed(RoomDtos roomDtos);

    void failed(String err);
}
