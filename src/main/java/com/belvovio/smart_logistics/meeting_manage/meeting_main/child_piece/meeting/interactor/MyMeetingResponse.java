/*
 * Carries a fetch result: success flag, data when successful, otherwise an error message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.interactor;

import com.belvovio.cardadapter.dto.MyMeetingDto;

public class MyMeetingResponse {
    public boolean success;
    public MyMeetingDto data;
    public String errorMessage;
}
