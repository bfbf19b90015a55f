/*
 * Contract for fetching one clock-in rule's details by its configuration id.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.get_clockconfig.gateway;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_clockconfig.interactor.GetClockConfigResponse;

/**
 * 获取指定打卡组的打卡详情
 */
public interface GetClockConfigGateway {
    GetClockConfigResponse getClockConfig(int configId);
}
