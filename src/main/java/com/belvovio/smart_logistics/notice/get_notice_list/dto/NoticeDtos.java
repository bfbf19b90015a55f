/*
 * One page of notices: paging fields come from CommonPagingInfo, and the entries are in list.
 */
package com.belvovio.smart_logistics.notice.get_notice_list.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

public class NoticeDtos extends CommonPagingInfo {
    public List<NoticeDto> list = new ArrayList<>();
}
