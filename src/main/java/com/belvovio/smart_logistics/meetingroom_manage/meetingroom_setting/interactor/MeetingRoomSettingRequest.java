/*
 * Settings for one room; the gateway sends each int field as decimal text and the String fields
 * unchanged.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.interactor;

public class MeetingRoomSettingRequest {
    public int roomId;
    public int openTime;
    public int closeTime;
    public int freeOpenTime;
    public int freeCloseTime;
    public String auditTimeId;
    public int roomVerify;
    public String auditTimeName;
}
