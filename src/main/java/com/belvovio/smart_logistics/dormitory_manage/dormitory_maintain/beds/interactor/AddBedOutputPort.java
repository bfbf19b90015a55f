/*
 * Callbacks an add-bed request reports through: request start, success with the new bed, or
 * failure with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;

public interface AddBedOutputPort {
    void startRequesting();
    void addBedSucceed(BedDto bedDto);
    void failed(String msg);
}
