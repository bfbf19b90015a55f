/*
 * Callbacks a use case makes for a work-order list request: startRequesting when it begins, then
 * succeed or failed.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder.dto.RepairWorkOrderDtos;

public interface GetRepairWorkOrderOutputPort {
    void succeed(RepairWorkOrderDtos repairWorkOrderDtos);

    void failed(String errorMessage);

    void startRequesting();
}
