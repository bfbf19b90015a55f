/*
 * Callbacks the use case invokes on its response executor: a start notice, then either succeed or
 * failed.
 */
package com.belvovio.smart_logistics.repair_manage.repair_type.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_type.dto.RepairTypeDto;

import java.util.List;

public interface GetRepairTypeOutputPort {
    void startRequesting();
    void succeed(List<RepairTypeDto> list);
    void failed(String errorReason);
}
