/*
 * Abstraction that fetches one page of application records using a request's paging and filter
 * values; HttpGetApplyRecordListGateway implements it over HTTP.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.gateway;

import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordListRequest;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordListResponse;

public interface GetApplyRecordListGateway {
    GetApplyRecordListResponse getApplyRecordList(GetApplyRecordListRequest request);
}
