/*
 * Callbacks the record-count use case posts on its UI executor: startRequesting first, then
 * succeed or failed.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.interactor;

import com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.dto.RecordCountDto;

public interface GetRecordCountOutputPort {

    void startRequesting();

    void succeed(RecordCountDto data);

    void failed(String errMsg);

}
