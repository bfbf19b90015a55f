/*
 * Called on the UI executor by the list use case: startRequesting, then failed or succeed; succeed
 * may get null data.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDtos;

public interface GetDormitoryMaintainOutputPort {

    void startRequesting();

    void failed(String reason);

    void succeed(DormitoryMaintainDtos dormitoryMaintainDtos);
}
