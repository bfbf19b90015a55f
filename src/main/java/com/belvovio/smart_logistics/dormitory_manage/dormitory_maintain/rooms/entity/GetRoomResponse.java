/*
 * Holds the outcome of a room-list query: a success flag, error text, and the room data.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity;

public class GetRoomResponse {
    public boolean success;
    public String errorMessage;
    public RoomDtos data;
}
