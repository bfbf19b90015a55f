/*
 * List result from gateway to use case: success picks the callback, data holds the page,
 * errorMessage the failure text.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.dto.WashingOrderMainDtos;

public class GetUserOrderListResponse {

    public WashingOrderMainDtos data;

    public boolean success;

    public String errorMessage;

}
