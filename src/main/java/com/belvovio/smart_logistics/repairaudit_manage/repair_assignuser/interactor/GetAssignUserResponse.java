/*
 * Result of one list fetch; when success is false, data stays null and errorMessage carries the
 * server's text.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor;

import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.dto.AssignUserDto;

import java.util.List;

public class GetAssignUserResponse {

    public boolean success;

    public List<AssignUserDto> data;

    public String errorMessage;

}
