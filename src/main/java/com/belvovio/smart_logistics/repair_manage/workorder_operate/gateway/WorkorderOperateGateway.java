/*
 * Abstracts submitting one work order operation, so HttpWorkorderOperateGateway or another
 * implementation takes a request and returns its outcome.
 */
package com.belvovio.smart_logistics.repair_manage.workorder_operate.gateway;

import com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor.WorkorderOperateRequest;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor.WorkorderOperateResponse;

public interface WorkorderOperateGateway {

    WorkorderOperateResponse workorderOperate(WorkorderOperateRequest request);
}
