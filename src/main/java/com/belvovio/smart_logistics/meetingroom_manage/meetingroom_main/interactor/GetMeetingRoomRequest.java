/*
 * Room list query, where start defaults to 1 and limit to 10.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.interactor;

public class GetMeetingRoomRequest {
    public int start=1;
    public int limit = 10;
    public String roomName;
}
