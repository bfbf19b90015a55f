/*
 * Declares the single lookup that turns a room search request into a response listing available
 * meeting rooms, so callers need not depend on how that search is performed.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetAvailableMeetingRoomRequest;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetAvailableMeetingRoomResponse;

public interface GetAvailableMeetingRoomGateway {
    GetAvailableMeetingRoomResponse getAvailableMeetingRoomList(GetAvailableMeetingRoomRequest getAvailableMeetingRoomRequest);
}
