/*
 * Interface for sending a meeting approval decision, given the meeting id, pass or reject, and a
 * reason; it returns a CommitApproveResultResponse.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.CommitApproveResultResponse;

public interface CommitApproveResultGateway {
    CommitApproveResultResponse commitApproveResult(int meetingId, boolean isApprovePass, String reason);
}
