/*
 * Callbacks the record-list use case posts on the UI executor: a request has started, a page of
 * records, or an error message.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.interactor;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.dto.AttendRecordDtos;

public interface GetRecordDetailListOutputPort {
    void startRequesting();
    void succeed(AttendRecordDtos data);
    void failed(final String errorMessage);
}
