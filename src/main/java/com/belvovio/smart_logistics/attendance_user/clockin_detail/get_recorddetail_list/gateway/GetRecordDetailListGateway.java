/*
 * Source of record-detail pages, with one method for clocked-in records and one for records not
 * clocked in. Both take the same paging request and return the same response shape.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.gateway;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.interactor.GetRecordDetailListRequest;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.interactor.GetRecordDetailListResponse;

public interface GetRecordDetailListGateway {
    GetRecordDetailListResponse getRecordDetailList(GetRecordDetailListRequest request);
    GetRecordDetailListResponse getNotRecordDetailList(GetRecordDetailListRequest request);
}
