/*
 * Data for one notice, shared by the list and detail flows. It holds times, title, content,
 * status, publisher and scope values, plus attached files and scope entries. Both lists start out
 * empty.
 */
package com.belvovio.smart_logistics.notice.get_notice_list.dto;

import java.util.ArrayList;
import java.util.List;

public class NoticeDto {
    public long startTime;
    public long endTime;
    public String noticeTitle;
    public int noticeId;
    public String noticeContent;
    public int noticeStatus;
    public int supplierId;
    public String noticeScopeValues;
    public long publishTime;
    public String publishUserName;
    public String publishUserId;
    public int noticeScope;
    public boolean judge;
    public List<NoticeFileDto> fileVoList = new ArrayList<>();
    public List<NoticeScopeDto> scopeVosList = new ArrayList<>();
}
