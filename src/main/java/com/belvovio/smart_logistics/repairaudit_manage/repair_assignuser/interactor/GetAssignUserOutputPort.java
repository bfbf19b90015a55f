/*
 * Callbacks that GetAssignUserUseCase posts to its response executor; succeed may receive null
 * when the server returns no data.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor;

import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.dto.AssignUserDto;

import java.util.List;

public interface GetAssignUserOutputPort {

    void startRequesting();

    void succeed(List<AssignUserDto> data);

    void failed(String errorMessage);

}
