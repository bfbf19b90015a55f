/*
 * Boundary the update use case calls from its background task to send clock-in record edits. It
 * returns a plain success or failure result.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.gateway;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.dto.UpdateRecordClockDto;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.interactor.UpdateRecordClockResponse;

import java.util.List;

public interface UpdateRecordClockGateway {
    UpdateRecordClockResponse updateRecordClock(List<UpdateRecordClockDto> recordList);
}
