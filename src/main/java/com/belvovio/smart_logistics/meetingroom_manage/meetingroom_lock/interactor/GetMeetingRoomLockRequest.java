/*
 * Filters for listing locks; start defaults to 1 and limit to 10, and the other fields to null or
 * 0.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor;

public class GetMeetingRoomLockRequest {
    public String startDate;
    public String endDate;
    public String meetingTitle;
    public String recordRemark;
    public int roomId;
    public int type;
    public int start = 1;
    public int limit = 10;
}
