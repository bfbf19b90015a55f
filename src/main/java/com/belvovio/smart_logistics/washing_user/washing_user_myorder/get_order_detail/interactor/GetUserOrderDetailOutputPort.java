/*
 * Callbacks the use case posts to the UI executor: startRequesting first, then failed or succeed
 * for that request.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;

public interface GetUserOrderDetailOutputPort {

    void startRequesting();

    void failed(String error);

    void succeed(WashingOrderMainDto data);

}
