/*
 * Holds the fields of one add-lock submission, passed unchanged to the gateway.
 * MeetingRoomLockAddPiece fills roomId, type, dates, remark and confirm, and leaves the other
 * fields at their defaults.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor;

public class AddMeetingRoomLockRequest {

    public String meetingTitle;
    public int roomId;
    public int type;
    public String userName;
    public String recordRemark;
    public int startTime;
    public int endTime;
    public String userId;
    public String startDate;
    public String endDate;
    //confirm参数默认为false，用户确认后以true重新提交
    public boolean confirm = false;
}
