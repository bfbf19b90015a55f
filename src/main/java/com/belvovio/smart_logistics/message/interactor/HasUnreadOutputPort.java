/*
 * Callbacks for HasUnreadUsecase: start, then the unread flag or an error.
 */
package com.belvovio.smart_logistics.message.interactor;

public interface HasUnreadOutputPort {
    void startRequesting();

    void succeed(boolean hasUnread);

    void failed(String errorMessage);
}
