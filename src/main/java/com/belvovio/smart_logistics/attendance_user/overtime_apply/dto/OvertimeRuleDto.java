/*
 * Overtime rule as returned by the rule endpoint: a target length in minutes over a week or month
 * period, with its list of rule items.
 */
package com.belvovio.smart_logistics.attendance_user.overtime_apply.dto;

import java.util.List;

public class OvertimeRuleDto {
    public int extraRuleId;//规则id
    public String extraRuleName;//名称
    public int extraRuleStatus;
    public int extraRuleScope;
    public int extraRuleUnit;//单位，1为本周，其它为本月
    public int extraRuleUnitLength;//目标时长  单位：分钟
    public int supplierId;

    public List<OvertimeRuleItemDto> itemVoList;
}
