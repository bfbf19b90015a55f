/*
 * Receives submission progress: start, then success or a failure message.
 */
package com.belvovio.smart_logistics.attendance_user.businesstrip_apply.interactor;

public interface SubmitBusinesstripApplyOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errMsg);
}
