/*
 * Result of one order submission; data is set only for a successful reply that carried an order,
 * and errorMessage otherwise.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;

public class SubmitWashingOrderResponse {
    public boolean success;
    public WashingOrderMainDto data;
    public String errorMessage;
}
