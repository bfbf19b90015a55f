/*
 * Paging input for a notice-list fetch: page index and page size.
 */
package com.belvovio.smart_logistics.notice.get_notice_list.interactor;

public class GetNoticeListRequest {
    public int start = 1;//可填写，默认1
    public int limit = 10;//可填写，默认10
}
