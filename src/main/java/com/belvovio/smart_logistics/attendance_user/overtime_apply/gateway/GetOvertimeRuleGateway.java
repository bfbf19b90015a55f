/*
 * Fetches the current overtime rule, so the use case can run against any source.
 */
package com.belvovio.smart_logistics.attendance_user.overtime_apply.gateway;

import com.belvovio.smart_logistics.attendance_user.overtime_apply.interactor.GetOvertimeRuleResponse;

public interface GetOvertimeRuleGateway {
    GetOvertimeRuleResponse getOvertimeRule();
}
