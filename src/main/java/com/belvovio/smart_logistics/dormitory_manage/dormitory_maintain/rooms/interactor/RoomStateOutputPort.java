/*
 * Callback contract for changing a room's state: request start, success, or failure with a
 * message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor;

public interface RoomStateOutputPort {
    void startRequesting();

    void changeStateSucceed();

    void failed(String err);
}
