/*
 * Declares the single call that fetches a page of room supplier users for a request and returns
 * success, data or an error message.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.interactor.GetRoomSupplierUserRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.interactor.GetRoomSupplierUserResponse;

public interface GetRoomSupplierUserGateway {
    GetRoomSupplierUserResponse getRoomSupplierUserList(GetRoomSupplierUserRequest request);
}
