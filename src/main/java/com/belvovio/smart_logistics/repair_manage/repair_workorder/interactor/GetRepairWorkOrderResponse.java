/*
 * Gateway result for a list request: data on success, otherwise success is false and errorMessage
 * explains.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder.dto.RepairWorkOrderDtos;

public class GetRepairWorkOrderResponse {
    public RepairWorkOrderDtos data;
    public boolean success;
    public String errorMessage;
}
