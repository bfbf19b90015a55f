/*
 * Callbacks through which the refund use case reports that a request has started, succeeded, or
 * failed with a message.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.interactor;

public interface RefundUserOrderOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}
