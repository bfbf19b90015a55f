/*
 * Carries the gateway result to the use case: a success flag, the notice, or an error message.
 */
package com.belvovio.smart_logistics.notice.get_notice_detail.interactor;

import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeDto;

public class GetNoticeDetailResponse {
    public boolean success;
    public NoticeDto data;
    public String errorMessage;
}
