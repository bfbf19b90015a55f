/*
 * Carries the config fetch result; data is filled only on success, and errorMessage only on
 * failure or missing data.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.dto.RepairParamConfigDto;

public class GetRepairParamConfigResponse {
    public RepairParamConfigDto data;

    public boolean success;
    public String errorMessage;
}
