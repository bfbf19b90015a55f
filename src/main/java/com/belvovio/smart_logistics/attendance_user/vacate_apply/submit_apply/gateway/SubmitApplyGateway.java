/*
 * Submission boundary: submitApply creates an application routed by request type, while
 * updateVacateApply edits an existing vacate application by its record id.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.gateway;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyRequest;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyResponse;

public interface SubmitApplyGateway {
    SubmitApplyResponse submitApply(SubmitApplyRequest request);
    SubmitApplyResponse updateVacateApply(SubmitApplyRequest request);
}
