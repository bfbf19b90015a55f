/*
 * Outcome of an order-list fetch; data is set only when success is true and the reply carried
 * data.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.dto.WashingOrderMainDtos;

public class GetOperatorOrderListResponse {

    public boolean success;
    public String errorMessage;

    public WashingOrderMainDtos data;
}
