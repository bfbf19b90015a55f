/*
 * Abstraction that GetAssignUserUseCase calls on its worker thread; HttpGetAssignUserGateway
 * implements it with an HTTP post.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.gateway;

import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.GetAssignUserRequest;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.GetAssignUserResponse;

public interface GetAssignUserGateway {

    GetAssignUserResponse getAssignUserList(GetAssignUserRequest request);

}
