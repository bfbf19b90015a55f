/*
 * Callbacks an edit-bed request reports through: request start, success with the edited bed, or
 * failure with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;

public interface EditBedOutputPort {
    void startRequesting();
    void editBedSucceed(BedDto bedDto);
    void failed(String msg);
}
