/*
 * Receives a reservation request's start, its success, or its failure with a message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor;

public interface RequestReservationMeetingRoomOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errMsg);
}
