/*
 * Result of one fetch: a success flag, plus data on success or an error message otherwise.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder.dto.RepairWorkOrderDtos;

public class GetRepairAuditWorkOrderResponse {

    public boolean success;
    public String errorMessage;
    public RepairWorkOrderDtos data;
}
