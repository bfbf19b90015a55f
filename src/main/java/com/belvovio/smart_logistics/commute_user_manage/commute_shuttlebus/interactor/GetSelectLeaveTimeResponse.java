/*
 * Gateway result for the leave-time query; the use case forwards data only when success is true,
 * and errorMessage otherwise.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.SelectLeaveTimeDto;

import java.util.List;

public class GetSelectLeaveTimeResponse {

    public boolean success;
    public String errorMessage;
    public List<SelectLeaveTimeDto> data;
}
