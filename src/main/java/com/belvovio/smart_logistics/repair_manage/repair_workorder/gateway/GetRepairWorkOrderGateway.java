/*
 * Contract for fetching repair work orders that match a request's filters and paging window, as
 * one call whose result is returned directly.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_workorder.interactor.GetRepairWorkOrderRequest;
import com.belvovio.smart_logistics.repair_manage.repair_workorder.interactor.GetRepairWorkOrderResponse;

/**
 * 用于获取报修工单的网关
 */

public interface GetRepairWorkOrderGateway {
    GetRepairWorkOrderResponse getRepairWorkOrderList(GetRepairWorkOrderRequest request);
}
