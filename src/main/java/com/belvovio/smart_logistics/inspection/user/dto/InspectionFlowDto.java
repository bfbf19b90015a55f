/*
 * Extends a flow entry with inspection record data: who acted and when, on which plan, and a
 * record status code that is turned into an action label.
 */
package com.belvovio.smart_logistics.inspection.user.dto;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.dto.FlowDto;

public class InspectionFlowDto extends FlowDto {
    public long createTime;
    public String createUserName;
    public int formPlanId;
    public int recordId;
    public String recordReason;
    public int recordStatus;

    /**
     * Codes 1 to 8 each map to an action label; any other code gives an empty string, so an
     * unknown status shows as blank text rather than a placeholder.
     */
    public String getStatusStr() {
        switch (recordStatus) {
            case 1:
                return "开始巡检";
            case 2:
                return "巡检完成";
            case 3:
                return "复核完成";
            case 4:
                return "打回重检";
            case 5:
                return "异常关闭";
            case 6:
                return "转办";
            case 7:
                return "评分";
            case 8:
                return "作废";
            default:
                return "";
        }
    }
}
