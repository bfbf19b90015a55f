/*
 * Carries one step in the handling flow of an abnormal inspection work order. It adds the creator,
 * time, status, reason and handle-record ID to the inherited flow fields, and turns the numeric
 * status into its Chinese display label.
 */
package com.belvovio.smart_logistics.inspection.worker.dto;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.dto.FlowDto;

/**
 * 巡检异常流程信息
 */

public class InspectionExcepFlowDto extends FlowDto {

    public String createUserName;//创建人
    public long createTime;//创建时间

    public int errorRecordId;//异常记录ID
    public int errorRecordStatus;//异常状态 1提报 2分配 3处理 4转办 5关闭
    public String errorRecordReason;//异常原因

    public int handleRecordId;//处理流程ID



    /**
     * 获取异常状态字符串
     */
    public String getErrorStatusStr(){
        // Statuses 1 to 5 map to the labels listed on the field, e.g. 4 gives 转办. Any other value,
        // including the unset default 0, falls through to an empty string.
        switch (errorRecordStatus){
            case 1:
                return "提报";
            case 2:
                return "分配";
            case 3:
                return "处理";
            case 4:
                return "转办";
            case 5:
                return "关闭";
        }
        return "";
    }

}
