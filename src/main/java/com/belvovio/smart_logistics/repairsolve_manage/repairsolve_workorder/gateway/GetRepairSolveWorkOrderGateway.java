/*
 * Fetches one page of solve work orders: a request goes in and a response with data or an error
 * message comes out, with HttpGetRepairSolveWorkOrderGateway as the HTTP form.
 */
package com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.gateway;

import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.interactor.GetRepairSolveWorkOrderRequest;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.interactor.GetRepairSolveWorkOrderResponse;

public interface GetRepairSolveWorkOrderGateway {
    //获取工单数据
    GetRepairSolveWorkOrderResponse getRepairWorkOrderList(GetRepairSolveWorkOrderRequest getRepairWorkOrderRequest);
}
