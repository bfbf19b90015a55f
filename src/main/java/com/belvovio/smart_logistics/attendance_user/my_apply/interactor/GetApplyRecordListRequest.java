/*
 * Paging and filter fields for the list call; start 1 is the first page, counted up by one.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.interactor;

public class GetApplyRecordListRequest {

    public int start = 1;
    public int limit = 10;
    public int applyRecordType = -1;
    public int applyRecordStatus = -1;

}
