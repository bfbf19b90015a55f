/*
 * Contract for fetching the full repair type list as one call whose result is returned directly.
 */
package com.belvovio.smart_logistics.repair_manage.repair_type.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_type.interactor.GetRepairTypeResponse;

/**
 * 获取报事类型网关
 */

public interface GetRepairTypeGateway {
    GetRepairTypeResponse getRepairTypeList();
}
