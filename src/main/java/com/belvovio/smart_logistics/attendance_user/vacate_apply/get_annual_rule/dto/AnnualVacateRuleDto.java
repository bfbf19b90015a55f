/*
 * Plain data holder that the annual-rule HTTP gateway fills from the parsed server response; it
 * has no behaviour.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.dto;

public class AnnualVacateRuleDto {
    public int annualRuleId;
    public String organizeId;
    public int supplierId;
    public String annualRuleName;
    public int annualRuleType;
    public int annualRuleStatus;
    public int annualRuleDays;
    public int annualRuleScope;
}
