/*
 * Callbacks for a reservation-list request: startRequesting announces the fetch, then succeed
 * delivers the data or failed delivers an error message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway.dto.MyReservationDto;

public interface MyReservationOutputPort {
    void succeed(MyReservationDto dto);
    void failed(String errorMessage);
    void startRequesting();
}
