/*
 * UI callbacks for the order-list use case; succeed receives the parsed order data, which can be
 * null.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.dto.WashingOrderMainDtos;

public interface GetOperatorOrderListOutputPort {

    void startRequesting();
    void succeed(WashingOrderMainDtos data);
    void failed(String errorMessage);
}
