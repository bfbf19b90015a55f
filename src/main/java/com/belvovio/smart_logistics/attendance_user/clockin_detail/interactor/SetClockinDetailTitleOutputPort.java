/*
 * Listener receiving title and message-count updates for index i.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.interactor;

public interface SetClockinDetailTitleOutputPort {
    void updateTitle(int i, String title);
    void updateMsgNum(int i, int msgNum);
}
