/*
 * Query parameters for approval lists; type -1 sends no filter.
 */
package com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor;

public class GetApproveListRequest {

    public int start = 1;
    public int limit = 10;
    public int applyRecordType = -1;


}
