/*
 * Abstracts submission of a new repair work order: it takes the filled request and returns success
 * or an error message.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.RepairWorkorderAddRequest;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.RepairWorkorderAddResponse;

public interface RepairWorkorderAddGateway {
    RepairWorkorderAddResponse repairWorkorderAdd(RepairWorkorderAddRequest request);
}
