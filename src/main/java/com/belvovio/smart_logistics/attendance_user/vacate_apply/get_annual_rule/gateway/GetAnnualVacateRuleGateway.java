/*
 * Abstraction the annual-rule use case calls to fetch the rule, so an HTTP or test implementation
 * can be swapped in.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.gateway;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.interactor.GetAnnualVacateRuleResponse;

public interface GetAnnualVacateRuleGateway {
    GetAnnualVacateRuleResponse getAnnualVacateRule();
}
