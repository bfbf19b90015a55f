/*
 * UI callbacks for the apply-count request: startRequesting, then succeed with the count data or
 * failed with a message.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.dto.ApplyCountDto;

public interface GetApplyCountOutputPort {
    void startRequesting();
    void succeed(ApplyCountDto applyCountDto);
    void failed(String error);
}
