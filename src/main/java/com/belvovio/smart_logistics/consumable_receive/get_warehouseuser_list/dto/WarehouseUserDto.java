/*
 * Warehouse user entry; toString returns the name, or "--" when the name is null or empty.
 */
package com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.dto;

import android.text.TextUtils;

public class WarehouseUserDto {
    public String userId;
    public String userName;

    @Override
    public String toString() {
        return TextUtils.isEmpty(userName) ? "--" : userName;
    }
}
