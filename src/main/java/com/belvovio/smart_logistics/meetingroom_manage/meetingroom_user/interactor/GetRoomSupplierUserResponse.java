/*
 * Result passed from gateway to use case: data is set only on success with data present,
 * errorMessage otherwise.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.dto.RoomSupplierUserDtos;

public class GetRoomSupplierUserResponse {
    public boolean success;
    public String errorMessage;
    public RoomSupplierUserDtos data;
}
