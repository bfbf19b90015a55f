/*
 * Callbacks the click use case calls on the UI executor: start, then succeed or failed.
 */
package com.belvovio.smart_logistics.service_supervise.click_like.interactor;

public interface ClickLikeOutputPort {
    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}
