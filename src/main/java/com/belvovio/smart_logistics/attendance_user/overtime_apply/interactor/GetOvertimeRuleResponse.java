/*
 * Gateway result for the rule fetch. data is set only on success with a body, and errorMessage is
 * set otherwise.
 */
package com.belvovio.smart_logistics.attendance_user.overtime_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.overtime_apply.dto.OvertimeRuleDto;

public class GetOvertimeRuleResponse {
    public boolean success;
    public String errorMessage;

    public OvertimeRuleDto data;
}
