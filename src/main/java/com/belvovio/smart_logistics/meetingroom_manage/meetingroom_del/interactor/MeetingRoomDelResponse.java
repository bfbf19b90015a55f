/*
 * Delete result; errorMessage is set only when success is false.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_del.interactor;

public class MeetingRoomDelResponse {
    public boolean success;
    public String errorMessage;
}
