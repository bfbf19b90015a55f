/*
 * Gateway result: a success flag, plus an errorMessage filled only on failure.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_choose.interactor;

public class SignMeetingResponse {

    public boolean success;

    public String errorMessage;

}
