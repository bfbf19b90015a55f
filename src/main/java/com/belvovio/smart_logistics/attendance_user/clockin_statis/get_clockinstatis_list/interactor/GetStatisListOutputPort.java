/*
 * Callback contract for one statistics list request: startRequesting is called first, then succeed
 * with the page data or failed with a message.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.interactor;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.dto.AttendRecordDtos;

public interface GetStatisListOutputPort {
    void startRequesting();

    void succeed(AttendRecordDtos attendRecordDtos);

    void failed(String errmsg);
}
