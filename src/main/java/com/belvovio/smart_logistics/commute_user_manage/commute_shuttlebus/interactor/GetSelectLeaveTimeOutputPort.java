/*
 * Callbacks the leave-time use case posts: the start of a request, the returned entry list on
 * success, or an error message on failure.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.SelectLeaveTimeDto;

import java.util.List;

public interface GetSelectLeaveTimeOutputPort {

    void startRequesting();

    void succeed(List<SelectLeaveTimeDto> data);

    void failed(String errorMessage);
}
