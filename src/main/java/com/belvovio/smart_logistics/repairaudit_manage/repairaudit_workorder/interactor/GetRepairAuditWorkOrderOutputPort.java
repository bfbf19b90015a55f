/*
 * Callbacks the use case runs on its UI executor: start, then either the fetched page or an error
 * message.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder.dto.RepairWorkOrderDtos;

public interface GetRepairAuditWorkOrderOutputPort {

    void startRequesting();

    void succeed(RepairWorkOrderDtos data);

    void failed(String errorMessage);
}
