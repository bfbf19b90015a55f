/*
 * Gateway result for one request: when success is true, data carries the page; otherwise
 * errorMessage explains the failure.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.interactor;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.dto.AttendRecordDtos;

public class GetStatisListResponse {
    public boolean success;
    public AttendRecordDtos data;
    public String errorMessage;
}
