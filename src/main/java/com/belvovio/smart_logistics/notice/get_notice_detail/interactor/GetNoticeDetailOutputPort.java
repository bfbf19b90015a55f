/*
 * UI-side callbacks for the notice detail request: start, loaded notice, or failure message.
 */
package com.belvovio.smart_logistics.notice.get_notice_detail.interactor;

import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeDto;

public interface GetNoticeDetailOutputPort {
    void startRequesting();
    void succeed(NoticeDto noticeDto);
    void failed(String msg);
}
