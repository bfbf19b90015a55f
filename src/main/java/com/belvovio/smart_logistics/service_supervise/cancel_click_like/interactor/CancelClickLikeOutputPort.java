/*
 * Callbacks for the cancel request: start, then one outcome, each on the UI executor.
 */
package com.belvovio.smart_logistics.service_supervise.cancel_click_like.interactor;

public interface CancelClickLikeOutputPort {
    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}
