/*
 * Broadcast contract: outputs that are added receive each title or message-count update together
 * with its index i.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.interactor;

public interface SetClockinDetailTitleInputPort {
    void addOutput(SetClockinDetailTitleOutputPort output);
    void removeOutput(SetClockinDetailTitleOutputPort output);
    void setTitle(int i, String title);
    void setMsgNum(int i, int msgNum);
}
