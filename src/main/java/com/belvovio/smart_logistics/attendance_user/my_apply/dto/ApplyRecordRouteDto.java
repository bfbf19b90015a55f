/*
 * One leg of an application's route, with departure, destination, start and end times and means of
 * travel. recordTogetherList holds that leg's companions, each pointing back to the leg through
 * applyRecordDetailId.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.dto;

import java.util.ArrayList;
import java.util.List;

public class ApplyRecordRouteDto {
    public int applyRecordDetailId;
    public int supplierId;
    public int applyRecordId;
    public int applyRecordDetailCount;
    public int applyRecordDetailType;
    public String applyRecordDetailDepart;
    public String applyRecordDetailDestn;
    public long applyRecordDetailStartDate;
    public long applyRecordDetailEndDate;
    public String applyRecordDetailTool;
    public String userIds;
    public List<ApplyRecordPartnerDto> recordTogetherList = new ArrayList<>();
}
