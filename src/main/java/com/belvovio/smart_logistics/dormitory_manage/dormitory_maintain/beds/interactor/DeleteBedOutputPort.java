/*
 * Callbacks a delete-bed request reports through: request start, success carrying the deleted bed,
 * or failure with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;

public interface DeleteBedOutputPort {
    void startRequesting();
    void deleteBedSucceed(BedDto bedDto);
    void failed(String msg);
}
