/*
 * Paged reply wrapper whose page metadata comes from the inherited class. list is a public mutable
 * ArrayList, so callers can add rows to it directly.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of MeetingRoomLockDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class MeetingRoomLockDtos extends CommonPagingInfo {
    public List<MeetingRoomLockDto> list = new ArrayList<>();
}
