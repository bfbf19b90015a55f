/*
 * Contract for fetching one notice's details by its id.
 */
package com.belvovio.smart_logistics.notice.get_notice_detail.gateway;

import com.belvovio.smart_logistics.notice.get_notice_detail.interactor.GetNoticeDetailResponse;

public interface GetNoticeDetailGateway {
    GetNoticeDetailResponse getNoticeDetail(int noticeId);
}
