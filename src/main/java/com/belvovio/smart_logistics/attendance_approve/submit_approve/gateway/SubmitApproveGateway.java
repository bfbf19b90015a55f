/*
 * Contract that the submit use case calls to send one approval decision and receive success or an
 * error message. HttpSubmitApproveGateway implements it over HTTP.
 */
package com.belvovio.smart_logistics.attendance_approve.submit_approve.gateway;

import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveRequest;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveResponse;

public interface SubmitApproveGateway {
    public SubmitApproveResponse submitApprove(SubmitApproveRequest request);
}
