/*
 * Receives the use case's request stages: started, succeeded with the detail, or failed with a
 * message.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.dto.RepairWorkorderDetailDto;

public interface GetRepairWorkOrderDetailOutputPort {
    void startRequesting();
    void succeed(RepairWorkorderDetailDto data);
    void failed(String errorMessage);
}
