/*
 * Contract for fetching one page of audit work orders: a request goes in, and a response with a
 * success flag plus data or an error message comes out.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.gateway;

import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.interactor.GetRepairAuditWorkOrderRequest;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.interactor.GetRepairAuditWorkOrderResponse;

public interface GetRepairAuditWorkOrderGateway {

    GetRepairAuditWorkOrderResponse getRepairWorkOrderList(GetRepairAuditWorkOrderRequest request);
}
