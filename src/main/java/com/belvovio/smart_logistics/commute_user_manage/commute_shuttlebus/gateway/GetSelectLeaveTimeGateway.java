/*
 * Contract for listing the selectable shuttle times of a route on a date, each returned as a
 * SelectLeaveTimeDto with per-station arrival times.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetSelectLeaveTimeRequest;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetSelectLeaveTimeResponse;

/**
 * 选择班车时间
 */
public interface GetSelectLeaveTimeGateway {

    GetSelectLeaveTimeResponse getSelectLeaveTimeList(GetSelectLeaveTimeRequest getSelectLeaveTimeRequest);

}
