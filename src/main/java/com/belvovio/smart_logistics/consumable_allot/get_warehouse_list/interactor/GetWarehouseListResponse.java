/*
 * Carries the result from gateway to use case: data is set only on success, and errorMessage only
 * otherwise.
 */
package com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.dto.WarehouseDto;

import java.util.List;

public class GetWarehouseListResponse {
    public boolean success;
    public List<WarehouseDto> data;
    public String errorMessage;
}
