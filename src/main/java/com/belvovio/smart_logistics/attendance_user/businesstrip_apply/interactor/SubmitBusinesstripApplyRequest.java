/*
 * Input for one submission: the apply-or-update flag, record id, reason and route details.
 */
package com.belvovio.smart_logistics.attendance_user.businesstrip_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordRouteDto;

import java.util.List;

public class SubmitBusinesstripApplyRequest {
    // 0 为申请，1修改
    public int type;
    /**
     * Only sent when type is 1.
     */
    public int applyRecordId;
    public String applyRecordReason;
    public List<ApplyRecordRouteDto> recordDetailList;
}
