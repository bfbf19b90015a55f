/*
 * One item of an overtime rule, tied to its parent by extraRuleId. The overtime apply screen reads
 * only the parent rule's fields, never these items.
 */
package com.belvovio.smart_logistics.attendance_user.overtime_apply.dto;

public class OvertimeRuleItemDto {
    public int extraRuleItemId;//	主键
    public int extraRuleId;
    public int extraRuleItemType;
    public int extraRuleItemHolidayRuleId;
    public int extraRuleItemWay;
    public int extraRuleItemCount;
    public boolean extraRuleItemNewCount;
    public int extraRuleItemExceed;
    public int status;
    public int supplierId;
    public String organizeId;
}
