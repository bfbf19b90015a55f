/*
 * Callbacks reporting a notice-list fetch's start, its loaded page, or its error message.
 */
package com.belvovio.smart_logistics.notice.get_notice_list.interactor;

import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeDtos;

public interface GetNoticeListOutputPort {
    void succeed(NoticeDtos data);

    void failed(String errorMsg);

    void startRequesting();
}
