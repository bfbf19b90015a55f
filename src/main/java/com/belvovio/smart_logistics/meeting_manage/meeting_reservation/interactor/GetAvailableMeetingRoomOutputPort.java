/*
 * Callback contract that GetAvailableMeetingRoomUseCase drives: startRequesting when a query
 * begins, then succeed with the room list or failed with a message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.AvailableMeetingRoomDto;

import java.util.List;

public interface GetAvailableMeetingRoomOutputPort {
    void startRequesting();
    void succeed(List<AvailableMeetingRoomDto> availableMeetingRoomList);
    void failed(String errorMessage);
}
