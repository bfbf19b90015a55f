/*
 * Result passed from the gateway to the use case: a success flag, the records (set only when the
 * call succeeded with data), otherwise the error message.
 */
package com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.interactor;

import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinRecordDtos;

public class GetClockinRecordListResponse {
    public boolean success;

    public ClockinRecordDtos data;

    public String errorMessage;
}
