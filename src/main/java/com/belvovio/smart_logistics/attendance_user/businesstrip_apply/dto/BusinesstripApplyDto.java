/*
 * Holds one business trip application's record id, reason and route detail list as public fields.
 */
package com.belvovio.smart_logistics.attendance_user.businesstrip_apply.dto;

import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordRouteDto;

import java.util.List;

public class BusinesstripApplyDto {
    public int applyRecordId;
    public String applyRecordReason;
    public List<ApplyRecordRouteDto> recordDetailList;
}
