/*
 * Holiday rule record parsed from the rule list reply; its display label is the rule name followed
 * by a suffix that depends on the unit.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.dto;

public class VacateRuleDto {
    public int holidayRuleId;
    public String holidayRuleName;
    public String holidayRuleMark;
    public int holidayRuleUnit;
    public int holidayRuleTimeLength;
    public int holidayRuleCompute;
    public int holidayRuleScope;
    public int supplierId;
    public int holidayRuleStatus;
    public String organizeId;

    public String getRuleName(){
        String ruleUnit = "";
        // Units 1 and 3 get the by-hour suffix and 2 gets the by-day suffix; any other unit leaves
        // the name unchanged.
        switch (holidayRuleUnit){
            case 1:
            case 3:
                ruleUnit = "（按小时）";
                break;
            case 2:
                ruleUnit = "（按天）";
                break;
        }
        return holidayRuleName + ruleUnit;
    }

    public String toString(){
        return getRuleName();
    }
}
