/*
 * Gateway result for member lookups; data is handed to the output port only when success is true.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.MemberDto;

import java.util.List;

public class MeetingMemberResponse {
    public boolean success;
    public String errorMessage;
    public List<MemberDto> data;
}
