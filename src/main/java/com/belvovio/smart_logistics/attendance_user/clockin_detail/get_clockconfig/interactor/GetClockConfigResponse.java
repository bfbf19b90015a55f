/*
 * Result the use case reads from the gateway; it forwards data when success is true and
 * errorMessage otherwise.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.get_clockconfig.interactor;

import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinConfigDto;

public class GetClockConfigResponse {
    public boolean success;
    public ClockinConfigDto data;
    public String errorMessage;
}
