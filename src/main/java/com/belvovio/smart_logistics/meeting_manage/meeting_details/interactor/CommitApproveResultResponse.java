/*
 * Outcome of an approval-result commit; errorMessage is passed on only when success is false.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

public class CommitApproveResultResponse {
    public boolean success;
    public String errorMessage;
}
