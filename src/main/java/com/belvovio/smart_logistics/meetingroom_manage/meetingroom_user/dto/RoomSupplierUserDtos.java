/*
 * Holds the member rows of a reply and, unlike the paged wrappers, has no paging fields. The list
 * is public and mutable.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.dto;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.MemberDto;

import java.util.ArrayList;
import java.util.List;

/**
 * All MemberDto rows (unpaged); list starts empty.
 */
public class RoomSupplierUserDtos {
    public List<MemberDto> list = new ArrayList<>();
}
