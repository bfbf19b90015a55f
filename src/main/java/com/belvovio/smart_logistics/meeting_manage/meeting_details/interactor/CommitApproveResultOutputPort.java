/*
 * Callbacks through which the approval-result commit reports its start, its success, or a failure
 * with a message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

public interface CommitApproveResultOutputPort {
    void startRequesting();
    void succeed();
    void failed(String msg);
}
