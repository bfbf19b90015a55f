package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.dto;

/**
 * A lock or occupy record; checked drives the row's checkbox and highlight colours in the adapter.
 */
public class MeetingRoomLockDto {
    public Long endDate; // 结束日期
    public String recordRemark; // 备注
    public Integer roomId; // 会议室Id
    public Integer roomRecordId; // 锁定记录id
    public Integer recordType; // 锁定记录类型
    // 以下为type=1时才有
    public String confirm;
    public Integer endTime; // 当天的结束时间点，单位为分钟 如2点,则是120分钟
    public Integer startTime; // 当天的开始时间点，单位为分钟 如2点,则是120分钟
    public Long startDate; // 开始日期
    public String roomName; // 会议室名称
    public Integer spaceNum; // 会议室的定员
    public Integer supplierId; // 供应商
    public String meetingTitle; // 会议主题
    public String userId; // 开会的人
    public String userName; // 开会的人
    public Integer meetingId; // 会议id
    public boolean checked = false;
}
