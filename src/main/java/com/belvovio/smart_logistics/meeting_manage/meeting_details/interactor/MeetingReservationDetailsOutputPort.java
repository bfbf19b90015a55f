/*
 * Callbacks for loading a meeting reservation: start, the details object on success, or an error
 * message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MeetingReservationDetailsDto;

public interface MeetingReservationDetailsOutputPort {
    void startRequesting();
    void succeed(MeetingReservationDetailsDto data);
    void failed(String msg);
}
