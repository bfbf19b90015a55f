/*
 * Callbacks the pay use case runs on its response executor: startRequesting, then succeed or
 * failed.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.order_pay.interactor;

public interface OrderPayOutputPort {
    void startRequesting();
    void succeed();
    void failed(String msg);
}
