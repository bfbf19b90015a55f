/*
 * Callbacks the submit use case runs on its response executor: startRequesting, then succeed with
 * the returned order or failed with a message.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;

public interface SubmitWashingOrderOutputPort {
    void startRequesting();
    void succeed(WashingOrderMainDto data);
    void failed(String msg);
}
