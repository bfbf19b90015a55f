/*
 * Callbacks the list use case posts to the UI executor: startRequesting first, then succeed or
 * failed.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDtos;

public interface GetApplyRecordListOutputPort {

    void startRequesting();

    void succeed(ApplyRecordDtos data);

    void failed(String message);

}
