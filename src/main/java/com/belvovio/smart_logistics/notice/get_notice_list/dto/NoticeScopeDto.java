/*
 * One scope entry of a notice, with its value, time range, status and owning notice id.
 */
package com.belvovio.smart_logistics.notice.get_notice_list.dto;

public class NoticeScopeDto {
    public long startTime;
    public int scopeId;
    public String noticeScopeValue;
    public long endTime;
    public int noticeId;
    public int noticeScope;
    public int supplierId;
    public int noticeStatus;
}
