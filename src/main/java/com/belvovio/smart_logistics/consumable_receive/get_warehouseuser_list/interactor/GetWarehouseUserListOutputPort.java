/*
 * UI-executor callbacks for the user list: startRequesting first, then succeed with the list or
 * failed with a message.
 */
package com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.interactor;

import com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.dto.WarehouseUserDto;

import java.util.List;

public interface GetWarehouseUserListOutputPort {
    //uiThread
    void startRequesting();

    //uiThread
    void succeed(List<WarehouseUserDto> usersList);

    //uiThread
    void failed(String message);
}
