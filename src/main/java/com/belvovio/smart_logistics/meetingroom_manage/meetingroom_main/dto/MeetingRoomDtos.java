/*
 * Paged reply wrapper whose page metadata comes from the inherited class. list is a public mutable
 * ArrayList that callers read and change directly.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of MeetingRoomDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class MeetingRoomDtos extends CommonPagingInfo {
    public List<MeetingRoomDto> list = new ArrayList<>();
}
