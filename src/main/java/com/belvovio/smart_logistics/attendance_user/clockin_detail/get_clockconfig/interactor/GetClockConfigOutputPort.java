/*
 * Callback interface the clock-config use case drives: request started, the config on success, or
 * an error message on failure.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.get_clockconfig.interactor;

import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinConfigDto;

public interface GetClockConfigOutputPort {
    void startRequesting();
    void succeed(ClockinConfigDto data);
    void failed(final String errorMessage);
}
