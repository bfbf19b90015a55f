/*
 * Callbacks for a member lookup: start, a list of MemberDto on success, or an error message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.MemberDto;

import java.util.List;

public interface MeetingMemberOutputPort {
    void startRequesting();
    void succeed(List<MemberDto> data);
    void failed(String msg);
}
