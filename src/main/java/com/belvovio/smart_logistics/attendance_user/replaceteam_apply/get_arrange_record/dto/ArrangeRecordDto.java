/*
 * Holds one arrangement record parsed from the server's list reply: its organisation, status and
 * the clock configs chosen for it.
 */
package com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.dto;

import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinConfigDto;

import java.util.ArrayList;
import java.util.List;

public class ArrangeRecordDto {

    //排班班次id
    public int arrangeId;
    //排班日期时间戳
    public long arrangeDate;
    //排班主表id
    public int arrangeRecordId;
    //状态
    public int status;
    //班次id
    public String clockConfigIds;
    //组织所处的供应商id
    public int supplierId;
    //组织id
    public int orgId;
    //标准工作时长
    public int workTimeLength;
    //组织名称
    public String orgName;
    //所选班次对应的时间点集合
    public List<ClockinConfigDto> configVoList = new ArrayList<>();
    //班次时间点
    public String clockConfigDateStr;

}
