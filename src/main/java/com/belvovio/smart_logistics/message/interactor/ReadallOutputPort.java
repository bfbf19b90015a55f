/*
 * Callbacks for ReadallUsecase: start, then success or an error message.
 */
package com.belvovio.smart_logistics.message.interactor;

public interface ReadallOutputPort {
    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}
