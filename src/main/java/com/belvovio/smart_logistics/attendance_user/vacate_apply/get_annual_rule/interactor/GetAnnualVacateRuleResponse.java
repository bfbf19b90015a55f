/*
 * Result the gateway hands back: a success flag, plus either the rule data or the server's error
 * message.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.dto.AnnualVacateRuleDto;

public class GetAnnualVacateRuleResponse {
    public boolean success;
    public String errorMessage;
    public AnnualVacateRuleDto data;
}
