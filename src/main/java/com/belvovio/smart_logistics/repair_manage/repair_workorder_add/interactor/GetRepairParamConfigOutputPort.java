/*
 * Receives the config fetch lifecycle from the use case: startRequesting first, then one of
 * succeed or failed.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.dto.RepairParamConfigDto;

public interface GetRepairParamConfigOutputPort {
    void startRequesting();
    void succeed(RepairParamConfigDto data);
    void failed(String errorMessage);
}
