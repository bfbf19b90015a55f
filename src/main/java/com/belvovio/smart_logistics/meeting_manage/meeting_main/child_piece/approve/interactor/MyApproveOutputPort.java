/*
 * Callbacks the use case invokes through its response executor: startRequesting first, then either
 * succeed or failed.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway.dto.MyApproveDto;

public interface MyApproveOutputPort {
    void startRequesting();
    void succeed(MyApproveDto myApproveDto);
    void failed(String message);
}
