/*
 * The delete use case calls these on its UI executor: startRequesting, then failed or
 * deleteSucceed.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.interactor;

public interface DeleteDormitoryMaintainOutputPort {

    void startRequesting();

    void failed(String reason);

    void deleteSucceed();
}
