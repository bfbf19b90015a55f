/*
 * Gateway outcome: a success flag, plus the error text the use case reports on failure.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor;

public class RequestReservationMeetingRoomResponse {
    public boolean success;
    public String errorMessage;
}
