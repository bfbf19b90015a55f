/*
 * The HTTP gateway sets data only on success with non-null data, and otherwise sets errorMessage.
 */
package com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.interactor;

import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.dto.ArrangeRecordDto;

import java.util.List;

public class GetArrangeRecordResponse {
    public boolean success;
    public List<ArrangeRecordDto> data;
    public String errorMessage;
}
