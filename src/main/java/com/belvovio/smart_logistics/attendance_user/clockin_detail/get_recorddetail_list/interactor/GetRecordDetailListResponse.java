/*
 * Gateway result: success mirrors the server flag, data is set only on success with non-null data,
 * and errorMessage is set otherwise.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.interactor;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.dto.AttendRecordDtos;

public class GetRecordDetailListResponse {
    public boolean success;
    public AttendRecordDtos data;
    public String errorMessage;
}
