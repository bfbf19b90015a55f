/*
 * Holds one clock-in rule with its times and the records clocked against it, and derives a worked
 * length and a clock count from those records. recordList starts empty, so both getters return 0
 * on a new object.
 */
package com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto;

import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceClockStatusEnum;

import java.util.ArrayList;
import java.util.List;

public class ClockinConfigDto {
    public int workCount;
    public int clockConfigId;
    public String clockConfigName;
    public int supplierId;  
    public long createTime;
    public int clockInTime;
    public int clockOutTime;
    public int allowEarlyTime;
    public int allowLateTime;
    public int clockConfigStatus;
    public int clockTimeLength;
    public int arrangeId;
    public int restStartTime;
    public int restEndTime;
    public int restEndToday; 
    public String clockTimeColour;
    public int clockTypeId;
    public String clockTypeName;
    public int clockInBeforeTime; //上班早可打卡
    public int clockInAfterTime; //上班晚可打卡
    public int clockOutBeforeTime; //下班早可打卡
    public int clockOutAfterTime; //下班晚可打卡
    public int clockOutToday;
    public int restTimeLength;//休息时间
    public List<AttendRecordDto> recordList = new ArrayList<>();
    public boolean isChecked = false;


    /**
     * Takes the last non-missing on-duty and off-duty record times and subtracts the rest length,
     * e.g. on 1,000,000, off 33,400,000, rest 60 gives 33,400,000 - 1,000,000 - 3,600,000 =
     * 28,800,000.
     */
    public long getClockinLength() {

        long onDutyDate = 0L;
        long offDutyDate = 0L;
        long result = 0;

        for (AttendRecordDto record : recordList) {
            if (record.clockType == 1 && record.attendRecordClockStatus != AttendanceClockStatusEnum.MISSING.getIndex()) {
                onDutyDate = record.attendRecordTime;
            }

            if (record.clockType == 2 && record.attendRecordClockStatus != AttendanceClockStatusEnum.MISSING.getIndex()) {
                offDutyDate = record.attendRecordTime;
            }
        }

        // Only the on-duty time is checked; with no off-duty clock offDutyDate stays 0, the
        // difference is negative, and the clamp below makes it 0.
        if (onDutyDate != 0) {
            result = offDutyDate - onDutyDate - (restTimeLength * 60 * 1000L); //减掉休息时间
        }

        if (result < 0) {
            result = 0;
        }

        return result;

    }

    /**
     * Counts every record not marked missing, whatever its clock type.
     */
    public int getClockinCount() {
        int clockinCount = 0;
        for (AttendRecordDto record : recordList) {
            if (record.attendRecordClockStatus != AttendanceClockStatusEnum.MISSING.getIndex()) {
                clockinCount++;
            }
        }
        return clockinCount;
    }


}
