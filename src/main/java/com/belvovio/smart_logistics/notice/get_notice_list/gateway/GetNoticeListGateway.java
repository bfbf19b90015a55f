/*
 * Contract for fetching one page of notices; start and limit come from GetNoticeListRequest, and
 * the result carries data or an error.
 */
package com.belvovio.smart_logistics.notice.get_notice_list.gateway;

import com.belvovio.smart_logistics.notice.get_notice_list.interactor.GetNoticeListRequest;
import com.belvovio.smart_logistics.notice.get_notice_list.interactor.GetNoticeListResponse;

public interface GetNoticeListGateway {
    GetNoticeListResponse getNoticeList(GetNoticeListRequest request);
}
