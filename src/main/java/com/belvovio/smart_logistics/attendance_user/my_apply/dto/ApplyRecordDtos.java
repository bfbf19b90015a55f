/*
 * One page of application records: the paging fields come from CommonPagingInfo, and the records
 * are in list.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.List;

public class ApplyRecordDtos extends CommonPagingInfo {
    public List<ApplyRecordDto> list;
}
