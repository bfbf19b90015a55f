/*
 * Receives the progress of one work order list query: startRequesting first, then either succeed
 * with the data or failed with a message.
 */
package com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder.dto.RepairWorkOrderDtos;

public interface GetRepairSolveWorkOrderOutputPort {
    void startRequesting();
    void succeed(RepairWorkOrderDtos repairWorkOrderDtos);
    void failed(String message);
}
