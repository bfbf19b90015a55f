/*
 * One page of meeting service items with paging fields from CommonPagingInfo; list starts out
 * empty.
 */
package com.belvovio.smart_logistics.meeting_manage.get_meeting_service.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

public class MeetingServiceDtos extends CommonPagingInfo {
    public List<MeetingServiceDto> list = new ArrayList<>();
}
