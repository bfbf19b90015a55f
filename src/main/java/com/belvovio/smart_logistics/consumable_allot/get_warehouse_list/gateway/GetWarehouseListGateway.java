/*
 * Contract for fetching every warehouse; the result carries a success flag plus either the list or
 * an error message.
 */
package com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.gateway;

import com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.interactor.GetWarehouseListResponse;

public interface GetWarehouseListGateway {
    /**
     * 获取仓库列表
     */
    GetWarehouseListResponse getWarehouseList();
}
