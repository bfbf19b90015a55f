/*
 * Result carried from gateway to use case: success picks the callback, data holds the order,
 * errorMessage the failure text.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;

public class GetUserOrderDetailResponse {

    public WashingOrderMainDto data;

    public boolean success;

    public String errorMessage;

}
