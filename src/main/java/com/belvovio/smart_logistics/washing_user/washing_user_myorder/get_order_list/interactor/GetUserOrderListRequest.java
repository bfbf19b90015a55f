/*
 * Order list query; a status of -1, or a null or empty orderId, leaves that filter out of the
 * form.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.interactor;

public class GetUserOrderListRequest {

    public String orderId;

    public int start = 1;

    public int limit = 10;

    public int payStatus = -1;

    public int washingStatus = -1;

    public int refundStatus = -1;

}
