/*
 * Holds one attendance application record as parsed from the detail reply, and as each entry in a
 * page of list results. It nests route legs, approval flow steps, optional rule and replacement
 * data, and further records of the same type. getTripDays derives an inclusive day count from the
 * start and end timestamps, which it treats as epoch milliseconds when building Date objects.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.dto;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.dto.VacateRuleDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApplyRecordDto {
    public int applyRecordId;
    public int supplierId;
    public int applyRecordType;
    public int applyRecordTypeSubId;
    public String applyRecordTypeSubName;
    public int applyRecordStatus;
    public int applyUserOrgId;
    public String applyUserOrgName;
    public String applyUserId;
    public String applyUserName;
    public long applyRecordStartDate;
    public long applyRecordEndDate;
    public int applyRecordBatch;
    public int applyRecordCount;
    public String applyRecordReason;
    public String applyRecordRemark;
    public String applyRecordReject;
    public String flowProcDefId;
    public String flowProcInsId;
    public int flowStatus;
    public String flowTaskId;
    public String flowTaskName;
    /**
     * Initialised empty, so a newly built instance never holds a null list here.
     */
    public List<ApplyRecordRouteDto> recordDetailList = new ArrayList<>();
    public List<ApplyRecordFlowDto> recordFlowList = new ArrayList<>();
    public String attendRecordId;
    public VacateRuleDto holidayRuleVo;
    public ApplyRecordReplaceDto applyReplaceVo;
    public String category;
    public long createTime;
    public long submitDate;
    public long passDate;
    public long backDate;
    public long completeDate;
    public int applyRecordShow;
    public List<ApplyRecordDto> historyApplyRecordList = new ArrayList<>();
    public int applyRecordBatchNum;

    /**
     * Adds one to the day difference from TimeUtil.getDaySub so that both end days count: if
     * getDaySub returns 2, the result is 3. The cast truncates whatever that call returns to an
     * int.
     */
    public int getTripDays() {
        return (int) TimeUtil.getDaySub(new Date(applyRecordStartDate),new Date(applyRecordEndDate)) + 1;
    }
}
