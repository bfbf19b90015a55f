/*
 * One day of attendance: the day's raw records, the configs that each carry their own records,
 * apply records and a date string. It derives a calendar dot color resource, the total worked
 * length over all configs and the number of clocks.
 */
package com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceClockStatusEnum;

import java.util.ArrayList;
import java.util.List;

public class ClockinRecordDto {
    public List<AttendRecordDto> recordVoList = new ArrayList<>();
    public List<ClockinConfigDto> configVoList = new ArrayList<>();
    public List<ApplyRecordDto> applyRecordVoList = new ArrayList<>();
    public String everyDate;

    /**
     * Returns a color resource id, not a color value. A disabled or missing record anywhere wins
     * over late or early, because the whole list is scanned for those first.
     */
    public int getPointColor() {
        int pointColor;

        if (configVoList.size() == 0) {
            pointColor = R.color.transparency;

        } else if (recordVoList.size() == 0) {
            pointColor = R.color.transparency;

        } else {
            for (AttendRecordDto recordDto : recordVoList) {
                if (recordDto.attendRecordClockStatus == AttendanceClockStatusEnum.DISABLE.getIndex() || recordDto.attendRecordClockStatus == AttendanceClockStatusEnum.MISSING.getIndex()) {
                    return R.color.textRedColor;
                }
            }

            for (AttendRecordDto recordDto : recordVoList) {
                if (recordDto.attendRecordClockStatus == AttendanceClockStatusEnum.LATE.getIndex() || recordDto.attendRecordClockStatus == AttendanceClockStatusEnum.EARLY.getIndex()) {
                    return R.color.colorPrimary;
                }
            }

            pointColor = R.color.calendarSelectedDay;

        }

        return pointColor;
    }

    public long getClockinLength() {

        long onDutyDate = 0L;
        long offDutyDate = 0L;
        long result = 0;

        if (configVoList.size() == 0) {
            result = 0L;
        } else if (recordVoList.size() <= 1) {
            result = 0L;
        } else {
            for (ClockinConfigDto config : configVoList) {
                // Reset per config so times from one config do not carry into the next.
                onDutyDate = 0L;
                offDutyDate = 0L;
                for (AttendRecordDto record : config.recordList) {
                    if (record.clockType == 1 && record.attendRecordClockStatus != AttendanceClockStatusEnum.MISSING.getIndex()) {
                        onDutyDate = record.attendRecordTime;
                    }

                    if (record.clockType == 2 && record.attendRecordClockStatus != AttendanceClockStatusEnum.MISSING.getIndex()) {
                        offDutyDate = record.attendRecordTime;
                    }
                }

                // Both times must be present, unlike ClockinConfigDto, so a config with only an
                // on-duty clock adds nothing; two configs with 4 hours net each add up to 8 hours.
                if (onDutyDate != 0 && offDutyDate != 0) {
                    result += offDutyDate - onDutyDate - (config.restTimeLength * 60 * 1000L); //减掉休息时间
                }
            }
        }

        // The clamp applies to the total, so a negative term from one config lowers the sum before
        // clamping.
        if (result < 0) {
            result = 0;
        }

        return result;

    }

    /**
     * Uses the same gates as getClockinLength and counts non-missing records across every config's
     * list.
     */
    public int getClockinCount() {
        int clockinCount = 0;

        if (configVoList.size() == 0) {
            clockinCount = 0;
        } else if (recordVoList.size() <= 1) {
            clockinCount = 0;
        } else {
            for (ClockinConfigDto config : configVoList) {
                for (AttendRecordDto record : config.recordList) {
                    if (record.attendRecordClockStatus != AttendanceClockStatusEnum.MISSING.getIndex()) {
                        clockinCount++;
                    }
                }
            }
        }

        return clockinCount;
    }


}
