/*
 * Holds what a gateway returns for a list query; success decides whether the use case passes on
 * data or errorMessage.
 */
package com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder.dto.RepairWorkOrderDtos;

public class GetRepairSolveWorkOrderResponse {
	public boolean success;
	public String errorMessage;
	public RepairWorkOrderDtos data;
}
