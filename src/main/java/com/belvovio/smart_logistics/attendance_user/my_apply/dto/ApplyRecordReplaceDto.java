/*
 * Carries the replacement data attached to an application: the owning record, date and status, the
 * user, arrangement and organisation ids, and the clock-in configuration nested as clockConfigVo.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.dto;

import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinConfigDto;

public class ApplyRecordReplaceDto {
    public int replaceId;
    public int supplierId;
    public int applyRecordId;
    public long replaceDate;
    public int replaceStatus;
    public String userId;
    public String userName;
    public int clockConfigId;
    public int arrangeId;
    public int orgId;
    public ClockinConfigDto clockConfigVo;

}
