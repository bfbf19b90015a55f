/*
 * Abstraction that HandAssignUserUseCase calls on its worker thread; HttpHandAssignUserGateway
 * implements it by posting the assignment to the server.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.gateway;

import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.HandAssignUserRequest;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.HandAssignUserResponse;

public interface HandAssignUserGateway {

    HandAssignUserResponse handAssignUser(HandAssignUserRequest request);

}
