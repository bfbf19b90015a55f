/*
 * Callbacks for an approval-list fetch: startRequesting first, then either succeed with the
 * records or failed.
 */
package com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor;

import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDtos;

public interface GetApproveListOutputPort {

    void startRequesting();

    void succeed(ApplyRecordDtos data);

    void failed(String errMsg);

}
