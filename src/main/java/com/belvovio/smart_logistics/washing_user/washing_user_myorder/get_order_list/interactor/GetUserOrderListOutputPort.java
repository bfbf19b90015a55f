/*
 * Callbacks for the order list flow, run on the UI executor: startRequesting first, then failed or
 * succeed with the page.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.dto.WashingOrderMainDtos;

public interface GetUserOrderListOutputPort {

    void startRequesting();

    void failed(String error);

    void succeed(WashingOrderMainDtos dtos);

}
