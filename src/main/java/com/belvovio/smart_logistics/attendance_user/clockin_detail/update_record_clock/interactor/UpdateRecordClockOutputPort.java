/*
 * Callbacks the update use case posts onto the UI executor.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.interactor;

public interface UpdateRecordClockOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed();
}
