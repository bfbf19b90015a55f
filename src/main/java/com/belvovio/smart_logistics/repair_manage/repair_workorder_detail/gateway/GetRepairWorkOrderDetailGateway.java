package com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.interactor.GetRepairWorkOrderDetailResponse;

/**
 * 工单详情
 */

public interface GetRepairWorkOrderDetailGateway {
    /**
     * 获取维修工单详情
     * @param orderId 工单id
     * @return 获取维修工单详情响应
     */
    GetRepairWorkOrderDetailResponse getRepairWorkOrderDetail(String orderId);

}
