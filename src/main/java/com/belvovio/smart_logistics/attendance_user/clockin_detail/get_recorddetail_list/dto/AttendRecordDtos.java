/*
 * Page of attendance records that both record-list endpoints parse into; it extends
 * CommonPagingInfo and holds the entries in list.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.dto;

import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.AttendRecordDto;
import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.List;

public class AttendRecordDtos extends CommonPagingInfo {
    public List<AttendRecordDto> list;
}
