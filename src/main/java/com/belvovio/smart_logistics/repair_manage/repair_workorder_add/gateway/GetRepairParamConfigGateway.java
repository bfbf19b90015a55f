/*
 * Abstracts fetching the repair parameter configuration, so the use case can run it without
 * knowing the transport.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.GetRepairParamConfigResponse;

public interface GetRepairParamConfigGateway {
    GetRepairParamConfigResponse getRepairParamConfig();
}
