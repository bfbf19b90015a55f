/*
 * Carries one clock-in record edit, which the update gateway posts as indexed form fields.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.dto;

public class UpdateRecordClockDto {
    /**
     * 打卡记录ID
     */
    public String attendRecordId;
    /**
     * 打卡状态
     */
    public int attendRecordClockStatus;
    /**
     * 打卡时间
     */
    public long attendRecordTime;
}
