/*
 * Callbacks that GetMessagesUsecase invokes on the UI executor: startRequesting first, then
 * succeed or failed.
 */
package com.belvovio.smart_logistics.message.interactor;

import com.belvovio.smart_logistics.message.respone.MessagesRespone;

public interface GetMessagesOutputPort {
    void startRequesting();

    void succeed(MessagesRespone messagesRespone);

    void failed(String errorMessage);
}
