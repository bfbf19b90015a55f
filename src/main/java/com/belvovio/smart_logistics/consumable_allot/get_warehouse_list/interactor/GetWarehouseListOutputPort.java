/*
 * Callbacks the warehouse-list use case posts to its UI executor: first a start notice, then
 * either the warehouse list or an error message.
 */
package com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.dto.WarehouseDto;

import java.util.List;

public interface GetWarehouseListOutputPort {
    void startRequesting();
    void succeed(List<WarehouseDto> data);
    void failed(String errorMessage);
}
