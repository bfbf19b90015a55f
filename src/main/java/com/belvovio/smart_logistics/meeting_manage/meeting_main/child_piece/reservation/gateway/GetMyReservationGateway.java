/*
 * Declares one call that fetches a page of reservation records, given a paging offset and size, a
 * date range, a status filter and a meeting name.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.interactor.MyReservationResponse;

public interface GetMyReservationGateway {
    MyReservationResponse getMyReservationList(int start, int limit, String startDate, String endDate, String pickerMeetingStatus,String meetingName);
}
