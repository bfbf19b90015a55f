/*
 * Callbacks that HandAssignUserUseCase posts to its response executor for one assignment attempt.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor;

public interface HandAssignUserOutputPort {

    void startRequesting();

    void succeed();

    void failed(String errorMessage);

}
