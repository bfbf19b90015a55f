/*
 * Gateway result: the use case reads data only when success is true, and otherwise passes
 * errorMessage on.
 */
package com.belvovio.smart_logistics.dormitory_user.get_room_detail.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_room_detail.gateway.dto.HostelRoom;

public class GetHostelRoomResponse {
    public boolean success;
    public String errorMessage;
    public HostelRoom data;
}
