/*
 * Contract for fetching a page of approval records from either list, filtered by date range,
 * status and meeting name, returned as a MyApproveResponse.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.interactor.MyApproveResponse;

public interface GetMyApproveGateway {
    MyApproveResponse getMyApproveList(int start, int limit, String startDate, String endDate, int meetingStatus, String meetingName);
    MyApproveResponse getMyApprovePassList(int start, int limit, String startDate, String endDate, int meetingStatus, String meetingName);
}
