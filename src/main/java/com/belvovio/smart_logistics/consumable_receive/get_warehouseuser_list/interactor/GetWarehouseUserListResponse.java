/*
 * Gateway result for the user list. data starts as an empty list and the HTTP gateway only
 * replaces it with a non-null list.
 */
package com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.interactor;

import com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.dto.WarehouseUserDto;

import java.util.ArrayList;
import java.util.List;

public class GetWarehouseUserListResponse {

    public boolean success;
    public String errorMessage;
    public List<WarehouseUserDto> data = new ArrayList<>();
}
