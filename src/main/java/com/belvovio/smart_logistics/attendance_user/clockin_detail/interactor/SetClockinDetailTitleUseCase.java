/*
 * Fans title and message-count updates out to each registered listener, calling them synchronously
 * on the caller's thread.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.interactor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SetClockinDetailTitleUseCase implements SetClockinDetailTitleInputPort {
    /**
     * A CopyOnWriteArrayList lets listeners be added or removed from other threads without
     * locking. Duplicates are kept, so a listener added twice is called twice.
     */
    List<SetClockinDetailTitleOutputPort> outputPortList = new CopyOnWriteArrayList<>();

    @Override
    public void addOutput(SetClockinDetailTitleOutputPort output) {
        outputPortList.add(output);
    }

    @Override
    public void removeOutput(SetClockinDetailTitleOutputPort output) {
        outputPortList.remove(output);
    }

    @Override
    public void setTitle(int i, String title) {
        // Iterates from last to first, so the most recently added listener is notified first.
        for (int index = outputPortList.size() - 1; index >= 0; index--) {
            outputPortList.get(index).updateTitle(i, title);
        }
    }

    @Override
    public void setMsgNum(int i, int msgNum) {
        for (int index = outputPortList.size() - 1; index >= 0; index--) {
            outputPortList.get(index).updateMsgNum(i, msgNum);
        }
    }
}
