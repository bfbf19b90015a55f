/*
 * Holds a user's replenish (patch) rule: enable flag and status, monthly allowance, time-limit and
 * scope codes, plus owner identifiers.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.dto;

public class ReplenishRuleDto {

    public int patchRuleId;
    public String patchRuleName;
    /**
     * 0 表示为不启用 1: 表示启用
     */
    public boolean patchRuleEnable;

    /**
     * 补卡规则状态 0表示不启用 1表示启用
     */
    public int patchRuleStatus;

    /**
     * 月内可补卡次数
     */
    public int patchRuleNum;

    /**
     * 补卡时限，补卡时限仅针对上班迟到/下班早退类补卡申请
     * 0表示不限时，1表示当天，2表示三天，3表示本月
     */
    public int patchRuleTime;

    /**
     * 补卡适用范围 0表示企业内全部，1表示部分适用
     */
    public int patchRuleScope;

    /**
     * These identifiers and the update time are carried as received; nothing here interprets them.
     */
    public int supplierId;
    public String organizeId;
    public int patchRuleUpdateTime;
}
