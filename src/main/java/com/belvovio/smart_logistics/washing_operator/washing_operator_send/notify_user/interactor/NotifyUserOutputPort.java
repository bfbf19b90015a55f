/*
 * Notify-request callbacks; succeed gets 0 for single sends and the caller's type for batches.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.interactor;

public interface NotifyUserOutputPort {
    void startRequesting();

    void succeed(int type);

    void failed(String errorMessage);
}
