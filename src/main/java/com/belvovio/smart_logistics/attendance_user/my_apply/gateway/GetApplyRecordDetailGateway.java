/*
 * Abstraction that fetches a single application record by its id; HttpGetApplyRecordDetailGateway
 * implements it over HTTP.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.gateway;

import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordDetailResponse;

public interface GetApplyRecordDetailGateway {
    GetApplyRecordDetailResponse getApplyRecordDetail(int applyRecordId);
}
