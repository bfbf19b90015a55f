/*
 * Holds the status gateway's outcome; errorMessage is set only when success is false.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor;

public class MeetingRoomStatusResponse {
    public boolean success;
    public String errorMessage;
}
