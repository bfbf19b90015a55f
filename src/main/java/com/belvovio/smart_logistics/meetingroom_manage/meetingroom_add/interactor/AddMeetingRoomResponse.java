/*
 * Gateway result; errorMessage is filled only when success is false.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.interactor;

public class AddMeetingRoomResponse {
    public boolean success;
    public String errorMessage;
}
