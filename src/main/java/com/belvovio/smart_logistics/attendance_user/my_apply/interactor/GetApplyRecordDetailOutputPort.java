/*
 * Callbacks the detail use case posts to the UI executor: startRequesting first, then succeed or
 * failed.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;

public interface GetApplyRecordDetailOutputPort {

    void startRequesting();

    void succeed(ApplyRecordDto data);

    void failed(String message);

}
