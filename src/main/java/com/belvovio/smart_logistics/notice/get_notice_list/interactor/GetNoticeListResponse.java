/*
 * Gateway result for a notice-list fetch: success flag, page data, or error text.
 */
package com.belvovio.smart_logistics.notice.get_notice_list.interactor;

import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeDtos;

public class GetNoticeListResponse {
    public boolean success;
    public NoticeDtos data;
    public String errorMessage;
}
