/*
 * Carries a detail call's result from the gateway to the use case: the success flag plus the
 * detail or an error message.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.dto.RepairWorkorderDetailDto;

/**
 * 获取维修工单详情响应
 */
public class GetRepairWorkOrderDetailResponse {
    public boolean success;
    public String errorMessage;
    public RepairWorkorderDetailDto data;
}
