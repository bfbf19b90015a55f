/*
 * Callbacks reporting a request's start, its parsed result, or an error message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.interactor;

import com.belvovio.cardadapter.dto.MyMeetingDto;

public interface MyMeetingOutputPort {
    void startRequesting();

    void succeed(MyMeetingDto data);

    void failed(String errorMessage);
}
