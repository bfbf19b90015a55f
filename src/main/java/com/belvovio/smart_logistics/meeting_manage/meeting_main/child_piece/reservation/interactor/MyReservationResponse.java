/*
 * Carries a gateway result between layers: a success flag, the parsed data when it succeeded, and
 * otherwise the error message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway.dto.MyReservationDto;

public class MyReservationResponse {
    public boolean success;
    public MyReservationDto data;
    public String errorMessage;

}
