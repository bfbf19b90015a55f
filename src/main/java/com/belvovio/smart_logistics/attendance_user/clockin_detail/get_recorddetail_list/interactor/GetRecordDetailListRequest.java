/*
 * Paging query for the record lists, defaulting to start 1 and limit 10 per call.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.interactor;

public class GetRecordDetailListRequest {
    public int start = 1;
    public int limit = 10;
    public String arrangeDate;
}
