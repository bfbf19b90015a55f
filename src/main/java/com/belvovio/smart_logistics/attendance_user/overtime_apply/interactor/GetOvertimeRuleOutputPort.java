/*
 * Callbacks from the rule use case, posted to its UI executor: startRequesting first, then succeed
 * or failed.
 */
package com.belvovio.smart_logistics.attendance_user.overtime_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.overtime_apply.dto.OvertimeRuleDto;

public interface GetOvertimeRuleOutputPort {
    void startRequesting();
    void succeed(OvertimeRuleDto dto);
    void failed(String errMsg);
}
