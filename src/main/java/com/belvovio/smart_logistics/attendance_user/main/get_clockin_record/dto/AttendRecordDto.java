/*
 * Plain holder for one clock-in record, with public mutable fields and no logic.
 */
package com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto;

public class AttendRecordDto {
    public String arrangeName;
    public String clockConfigName;
    public int arrangeId;
    public int areaId;
    public int lateNum;
    public int clockInTime;
    public int clockOutTime;
    /**
     * Code in this document treats 1 as an on-duty clock and 2 as an off-duty clock.
     */
    public int clockType;
    public String offLineId; //离线打卡id
    public String supplierUserName;
    public String supplierUserId;
    public int attendType;
    public long offLineUploadTime;
    public String attendRecordId;
    public String supplierUserMobile; //手机号
    public int attendRecordClockStatus;
    public long arrangeDate;   //排班日期
    public int clockConfigId;
    public String supplierOrgName;
    public String supplierUserCode;
    public int deviceId;
    public String deviceName;
    public String areaName;
    /**
     * Differences of this value have restTimeLength * 60 * 1000 taken off them elsewhere, so it is
     * handled on a millisecond scale.
     */
    public long attendRecordTime;
    public int offLine;
    public int workHour;
    public String deviceSn;

    public int supplierId;
    public int supplierOrgId;

    public boolean clockOutside; //是否外勤打卡
    public boolean clockReplace; //是否代打卡

}
