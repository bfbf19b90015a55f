/*
 * Callbacks for one special-item request: it started, it succeeded with data and type, or it
 * failed.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special;

public interface GetItemSpecialOutputPort {
    void succeed(ItemSpecialDtos data, int type);

    void startRequesting();

    void failed(String errorMessage);
}
