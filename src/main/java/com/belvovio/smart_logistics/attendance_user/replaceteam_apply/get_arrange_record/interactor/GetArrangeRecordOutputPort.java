/*
 * Callbacks for one arrangement-record request: startRequesting comes first, then one of succeed
 * or failed.
 */
package com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.interactor;

import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.dto.ArrangeRecordDto;

import java.util.List;

public interface GetArrangeRecordOutputPort {
    void startRequesting();
    void succeed(List<ArrangeRecordDto> data);
    void failed(String errorMessage);
}
