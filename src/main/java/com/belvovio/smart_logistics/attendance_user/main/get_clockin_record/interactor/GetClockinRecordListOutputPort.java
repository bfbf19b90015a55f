/*
 * Callbacks the use case posts to the UI executor: startRequesting for each accepted request, then
 * exactly one of succeed or failed.
 */
package com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.interactor;

import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinRecordDtos;

public interface GetClockinRecordListOutputPort {
    void startRequesting();

    void succeed(ClockinRecordDtos data);

    void failed(String message);
}
