/*
 * Boundary for loading the warehouse user list; unlike the apply-list gateway, it takes no paging
 * input.
 */
package com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.gateway;

import com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.interactor.GetWarehouseUserListResponse;

public interface GetWarehouseUserListGateway {
    GetWarehouseUserListResponse getWarehouseUserList();
}
