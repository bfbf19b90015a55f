/*
 * Search filters that the use case passes unchanged to the gateway. Numeric filters start at -1
 * and text fields start as empty strings rather than null.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor;

public class GetAvailableMeetingRoomRequest {
    //会议日期
    public String meetingDate = "";
    //会议开始时间
    public int startTime = 0;
    //会议结束时间
    public int endTime = 0;
    //会议室名称
    public String roomName = "";
    //会议室容量
    public int capacityNum = -1;
    //区域id
    public int areaId = -1;
    //设施id
    public String resourceIds = "";
}
