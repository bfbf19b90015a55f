/*
 * Callbacks that EditDormitoryUseCase posts on the UI executor: startRequesting first, then either
 * editDormitorySucceed with the returned dormitory or failed with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;

public interface EditDormitoryOutputPort {

    void startRequesting();

    void failed(String errorMessage);

    void editDormitorySucceed(DormitoryMaintainDto data);
}
