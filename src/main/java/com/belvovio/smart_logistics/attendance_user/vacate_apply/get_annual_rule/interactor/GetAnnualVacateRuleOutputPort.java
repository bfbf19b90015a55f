/*
 * Callbacks the use case posts on its UI executor: startRequesting first, then succeed with the
 * rule or failed with a message.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.dto.AnnualVacateRuleDto;

public interface GetAnnualVacateRuleOutputPort {
    void startRequesting();
    void succeed(AnnualVacateRuleDto annualVacateRuleDto);
    void failed(String error);
}
