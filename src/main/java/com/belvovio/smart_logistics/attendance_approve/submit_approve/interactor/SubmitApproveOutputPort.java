/*
 * Callbacks that SubmitApproveUseCase delivers on the UI executor.
 */
package com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor;

public interface SubmitApproveOutputPort {
    public void startRequesting();
    public void succeed();
    public void failed(String errMsg);
}
