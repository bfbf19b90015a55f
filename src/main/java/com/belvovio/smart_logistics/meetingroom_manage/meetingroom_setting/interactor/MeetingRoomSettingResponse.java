/*
 * Result of a settings save; errorMessage is set only when success is false.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.interactor;

public class MeetingRoomSettingResponse {
    public boolean success;
    public String errorMessage;
}
