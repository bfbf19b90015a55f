/*
 * The gateway's answer to a room query: when success is true, data goes to succeed; otherwise
 * errorMessage goes to failed.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.AvailableMeetingRoomDto;

import java.util.List;

public class GetAvailableMeetingRoomResponse {
    public boolean success;
    public List<AvailableMeetingRoomDto> data;
    public String errorMessage;
}
