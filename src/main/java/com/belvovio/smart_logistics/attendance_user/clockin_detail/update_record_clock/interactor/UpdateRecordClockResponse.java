/*
 * Outcome of a record update; the HTTP gateway sets errorMessage only on failure.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.interactor;

public class UpdateRecordClockResponse {
    public boolean success;
    public String errorMessage;
}
